package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.hideKeyboard
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CarUpPhotoAdapter
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import org.jetbrains.anko.startActivity
import java.util.Date

class SellCarSendActivity : MyBaseActivity() {

    /**
     * Each call builds a new adapter, so no instance is shared between lists.
     */
    object UpPhotoAdapter : () -> CarUpPhotoAdapter {
        override fun invoke(): CarUpPhotoAdapter {
            return CarUpPhotoAdapter()
        }
    }

    object UpPhotoAdapterOne : () -> CarUpPhotoAdapter {
        override fun invoke(): CarUpPhotoAdapter {
            return CarUpPhotoAdapter()
        }
    }

    inner class SetOnclick2 : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            // Only the city name is shown; province, district and all ids are ignored.
            showCityPop { province, city, district, provinceId, cityId, districtId ->
                findViewById<TextView>(R.id.tv_card_site).text = city
            }
        }
    }

    var select_car_p_id: String? = null
    inner class SetOnclick5 : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            callNet(Api.queryAllBrand, getMapByAny()) {
                val bean: AllCarBean = gson.fromJson(it, AllCarBean::class.java)
                val position = getPositionCar(bean, select_car_p_id)

                DialogUtil.getNetOneDialog(
                    position,
                    bean.data as ArrayList<AllCarBean.DataBean>,
                    window.decorView, this@SellCarSendActivity
                ) { bean: AllCarBean.DataBean ->
                    findViewById<TextView>(R.id.tv_select_car_p).text = bean.name
                    // Remembered so the next opening of the brand dialog starts at this brand
                    // through getPositionCar.
                    select_car_p_id = bean.id.toString()
                }
            }

        }
    }

    inner class SetOnclick6 : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            var ranklist =
                "微型车、小型车、紧凑型车、中型车、中大型车、大型车、小型SUV、紧凑型SUV、中型SUV、中大型SUV、大型SUV、紧凑型MPV、中型MPV、中大型MPV、大型MPV、跑车、皮卡、微面、轻客、微卡".split(
                    "、"
                ).toMutableList()
            DialogUtil
                .getOptionListDialog(
                    "选择级别", this@SellCarSendActivity,
                    ranklist,
                    OnOptionsSelectListener { v, options1, options2, options3 ->
                        findViewById<TextView>(R.id.tv_rank).text = ranklist[options1]
                        false
                    })
        }
    }

    inner class SetOnclick20Callback : (String) -> Unit {
        override fun invoke(it: String) {
            // The "title" key must match the extra read by SendOverActivity.
            startActivity<SendOverActivity>("title" to "卖车信息发布")
            // Finishing removes this form from the back stack, so going back from the done screen
            // does not return to it.
            finish()
        }
    }

    class ShowTimeTimePic1(private val function: (Date) -> Unit) : OnTimeSelectListener {
        override fun onTimeSelected(date: Date?, v: View?) {
            // The callback takes a non-null Date, so a null from the picker throws here.
            function(date!!)
        }
    }

    class ShowCityPop1(private val onclick: (String, String, String, String) -> Unit) : OnCityItemClickListener() {
        override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
            super.onSelected(province, city, district)
            // Only the district id is passed, after the three names.
            onclick(province!!.name, city!!.name, district!!.name, district!!.id)
        }
    }

    class ShowCityPop2(private val onclick: (String, String, String, String, String, String) -> Unit) :
        OnCityItemClickListener() {
        override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
            super.onSelected(province, city, district)
            // The ids follow the names in the same province, city, district order.
            onclick(
                province!!.name, city!!.name, district!!.name, province!!.id, city!!.id, district!!.id
            )
        }
    }
}
