/*
 * Shows a list of cars for sale, fetched either from the user's own listings or from the general
 * listing depending on isMine. The public filter fields feed mapObject, which turns them into
 * request parameters. pathUrl picks the endpoint. getDatas parses the JSON reply into list rows
 * and tunes the adapter's display mode. Tapping a row opens the detail screen for that car.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.MyBuyCarList
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.CarDetailActivity
import com.driver.jyxtrip.ui.driver_server.adapter.BuyListAdapter

import org.jetbrains.anko.startActivity

class CarBuyListFragment : BaseRecyclerFragment<MyBuyCarListData>(BuyListAdapter()) {

    /**
     * Drives three things at once: which endpoint is called, the adapter's type value, and the
     * isMine extra sent to the detail screen.
     */
    var isMine: Boolean = false
    /**
     * -1 means no brand filter; for the string filters below, an empty string means the filter is
     * left out of the request.
     */
    var brandId: Int = -1
    var startTransferPrice: String = ""
    var endTransferPrice: String = ""
    var type: String = ""
    var startLicensingTime: String = ""
    var endLicensingTime: String = ""
    var startMileage: String = ""
    var endMileage: String = ""
    var startDisplacement: String = ""
    var endDisplacement: String = ""
    var transmissionCase: String = ""
    var cityCode: String = ""
    var provinceCode: String = ""
    var serachName: String = ""
    var transferPriceStr: String = ""
    var selectPosList = arrayListOf(0, 0, 0, 0, 0)
    var selectCityPos: Int = 0
    var selectProvincePos: Int = 0
    var isAll: Boolean = true

    override fun initView() {
    }

    /**
     * true uses getMySellingCarList, false uses getSellingCarList.
     */
    override fun pathUrl(): String = if(isMine) Api.getMySellingCarList else Api.getSellingCarList

    override fun mapString(): HashMap<String, String>? = null

    /**
     * Starts from getMapByAny and adds only the filters that are set; for example brandId 5 with
     * every string empty adds just brandId = 5.
     */
    override fun mapObject(): HashMap<String, Any> {
        val map = getMapByAny()
        if(brandId != -1){
            map["brandId"] = brandId
        }
        if(startTransferPrice.isNotEmpty()){
            map["startTransferPrice"] = startTransferPrice
        }
        if(endTransferPrice.isNotEmpty()){
            map["endTransferPrice"] = endTransferPrice
        }
        if(type.isNotEmpty()){
            map["type"] = type
        }
        if(startLicensingTime.isNotEmpty()){
            map["startLicensingTime"] = startLicensingTime
        }
        if(endLicensingTime.isNotEmpty()){
            map["endLicensingTime"] = endLicensingTime
        }
        if(startMileage.isNotEmpty()){
            map["startMileage"] = startMileage
        }
        if(endMileage.isNotEmpty()){
            map["endMileage"] = endMileage
        }
        if(startDisplacement.isNotEmpty()){
            map["startDisplacement"] = startDisplacement
        }
        if(endDisplacement.isNotEmpty()){
            map["endDisplacement"] = endDisplacement
        }
        if(transmissionCase.isNotEmpty()){
            map["transmissionCase"] = transmissionCase
        }
        if(cityCode.isNotEmpty()){
            map["cityCode"] = cityCode
        }
        if(provinceCode.isNotEmpty()){
            map["provinceCode"] = provinceCode
        }
        if(serachName.isNotEmpty()){
            map["serachName"] = serachName
        }
        return map
    }

    override fun getDatas(t: String): MutableList<MyBuyCarListData> {
        (adapter as BuyListAdapter).type = if(isMine) 2 else 1
        val data =  gson.fromJson(t, MyBuyCarList::class.java).data
        // Outside "all" mode, nothing is listed until a search name is set
        return if(!isAll && serachName.isEmpty()) ArrayList<MyBuyCarListData>() else data
    }


    override fun onItemClick(view: View, position: Int) {
        // Sends the id of the tapped row and the current isMine flag as extras to
        // CarDetailActivity.
        requireActivity().startActivity<CarDetailActivity>(
            "carId" to adapter.data[position].id,
            "isMine" to isMine
        )
    }

}
