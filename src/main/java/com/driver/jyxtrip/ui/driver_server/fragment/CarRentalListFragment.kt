/*
 * Lists rental cars in a recycler fragment. `pathUrl` picks the endpoint from `comineType`.
 * `mapObject` turns the filter fields, which the owning screen sets, into request parameters.
 * `getDatas` turns the response JSON into rows. Tapping a row opens the car's detail screen,
 * passing on the car id and the same `comineType`.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.MyBuyCarList
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.CarRentalDetailActivity
import com.driver.jyxtrip.ui.driver_server.adapter.RentalListAdapter

import org.jetbrains.anko.startActivity

class CarRentalListFragment : BaseRecyclerFragment<MyBuyCarListData>(RentalListAdapter()) {

    override fun initView() {

    }

    override fun pathUrl(): String {
        // A `comineType` of 2 selects the own-rentals endpoint. Any other value, including the
        // default 0, selects the general rental list.
        return if (comineType == 2) {
            Api.getMyCarRentalList
        } else {
            Api.getCarRentalList
        }

    }

    override fun mapObject(): HashMap<String, Any> {
        val map = getMapByAny()
        // -1 means no filter for `brandId` and `type`, and an empty string means no filter for the
        // text fields. For example, `brandId` 5 sends brandId=5, while the default sends no
        // brandId key at all.
        if (brandId != -1) {
            map["brandId"] = brandId
        }
        if (type != -1) {
            map["type"] = type
        }

        if (startRentMoney.isNotEmpty()) {
            map["startRentMoney"] = startRentMoney
        }

        if (endRentMoney.isNotEmpty()) {
            map["endRentMoney"] = endRentMoney
        }

        if (pickUpCarCarCertificates.isNotEmpty()) {
            map["pickUpCarCarCertificates"] = pickUpCarCarCertificates
        }

        if (provinceCode.isNotEmpty()) {
            map["provinceCode"] = provinceCode
        }

        if (cityCode.isNotEmpty()) {
            map["cityCode"] = cityCode
        }

        if (serachName.isNotEmpty()) {
            map["serachName"] = serachName
        }
        return map
    }

    override fun getDatas(it: String): List<MyBuyCarListData> {
        (adapter as RentalListAdapter).type = if (comineType == 2) 2 else 1
        val bean = gson.fromJson(it, MyBuyCarList::class.java)
        // When `isShowAll` is false and no search name is set, the parsed data is thrown away and
        // an empty list is returned instead.
        return if (isShowAll || serachName.isNotEmpty()) {
            bean.data
        } else {
            arrayListOf<MyBuyCarListData>()
        }

    }

    override fun onItemClick(view: View, position: Int) {
        requireActivity().startActivity<CarRentalDetailActivity>(
            "carId" to adapter.data[position].id,
            "isMine" to comineType
        )
    }

    override fun mapString(): HashMap<String, String>? = null
    var comineType = 0

    var selectProvincePos = 0 //记录省的位置
    var selectCityPos = 0 //记录市的位置
    var brandId = -1
    var type = -1
    var startRentMoney = ""
    var endRentMoney = ""
    var pickUpCarCarCertificates = ""
    var cityCode = ""
    var provinceCode = ""
    var serachName = ""
    var selectPosList = arrayListOf(0, 0)

    /**
     * Defaults to true, so results are shown without a search name.
     */
    var isShowAll = true

}
