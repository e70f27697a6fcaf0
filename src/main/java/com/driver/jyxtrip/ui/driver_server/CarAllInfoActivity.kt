/*
 * Shows one vehicle's archive details from a JSON string passed in the launching intent. initView
 * parses that string into myBuyCarListData and attaches a list adapter for label/value rows and a
 * two-column grid adapter for equipment items, then fills both from the parsed fields. Values are
 * appended by position, so the category check decides both the labels and which values are added.
 * The mortgage flag only swaps the styling of the two yes/no text views.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.ui.driver_server.adapter.CarAddAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarAllInfoAdapter
import com.scwang.smartrefresh.layout.util.SmartUtil
import kotlinx.android.synthetic.main.activitycar_all_info.*

class CarAllInfoActivity  : MyBaseActivity() {

    // Read lazily, so the intent is first accessed when initView parses it.
    val data: String? by lazy { intent.getStringExtra("data") }


    val carAllInfoAdapter: CarAllInfoAdapter by lazy { CarAllInfoAdapter() }
    val carAddAdapter: CarAddAdapter by lazy { CarAddAdapter() }
    // Stays null until initView runs, and all filling happens inside a null-safe apply, so a null
    // parse leaves both lists unfilled.
    var myBuyCarListData: MyBuyCarListData? = null

    override fun setContentView() {
        setContentView(R.layout.activitycar_all_info)
    }

    override fun initView() {
        myBuyCarListData = gson.fromJson(data, MyBuyCarListData::class.java)
        setTitleText("车辆档案信息 ")
        recycler_view_all.layoutManager = LinearLayoutManager(this@CarAllInfoActivity)
        recycler_view_all.adapter = carAllInfoAdapter
        carAllInfoAdapter.notifyDataSetChanged()
        recycler_view_add.layoutManager = GridLayoutManager(this@CarAllInfoActivity, 2)
        recycler_view_add.adapter = carAddAdapter
        carAddAdapter.isSelectAll = false

        myBuyCarListData?.apply {
            // For category "1" the eleven labels below match the eleven values appended: seven
            // shared ones plus the four dates, with the two operation values skipped.
            if (category == "1") {
                carAllInfoAdapter.array = (
                    arrayListOf(
                        "所属厂商",
                        "表显里程",
                        "排量",
                        "变速箱",
                        "牌照地",
                        "过户数",
                        "级别",
                        "上牌时间",
                        "交强险到期时间",
                        "年检到期时间",
                        "商业险到期时间"
                    )
                )
                //修改高度
                var ll1 = recycler_view_all.layoutParams as LinearLayout.LayoutParams
                // Converts 555.5 dp to pixels for the current screen density.
                ll1.height = SmartUtil.dp2px(555.5f)
            }
            carAllInfoAdapter.data.add(brandName)
            carAllInfoAdapter.data.add("${mileage}万")
            carAllInfoAdapter.data.add("${displacement}L")
            carAllInfoAdapter.data.add(transmissionCase)
            carAllInfoAdapter.data.add(locationOfLicensePlate)
            carAllInfoAdapter.data.add("${transferTimes}次")
            carAllInfoAdapter.data.add(level)
            // Other categories append two extra values after level, thirteen in all, and keep
            // whatever labels the adapter already holds.
            if (category != "1") {
                carAllInfoAdapter.data.add("${remainingOperationTime}年")
                carAllInfoAdapter.data.add(operationUpdateTime)
            }
            carAllInfoAdapter.data.add(licensingTime)
            carAllInfoAdapter.data.add(dueTimeOfCompulsoryInsurance)
            carAllInfoAdapter.data.add(expirationTimeOfAnnualInspection)
            carAllInfoAdapter.data.add(maturityTimeOfCommercialInsurance)
            carAllInfoAdapter.notifyDataSetChanged()


            // A mortgage value of 1 gives tv_have the filled background and white text. Any other
            // value highlights tv_none instead, and the other view gets the alternate style.
            if (mortgage == 1) {
                tv_have.setBackgroundResource(R.drawable.car_get_start_4)
                tv_have.textColor(this@CarAllInfoActivity, R.color.white)
                tv_none.setBackgroundResource(R.drawable.city_color_btn)
                tv_none.textColor(this@CarAllInfoActivity, R.color.color_1d99ea)
            } else {
                tv_none.setBackgroundResource(R.drawable.car_get_start_4)
                tv_none.textColor(this@CarAllInfoActivity, R.color.white)
                tv_have.setBackgroundResource(R.drawable.city_color_btn)
                tv_have.textColor(this@CarAllInfoActivity, R.color.color_1d99ea)
            }

            // Fills the grid's item list first, because the matching loop below reads those
            // entries.
            carAddAdapter.setData()
            // Each comma-separated token marks every grid item whose content equals it exactly,
            // and tokens with no match are ignored. For example, "A,B" selects only items A and B.
            var ss = installationConfiguration.split(",")
            ss.forEach {
                carAddAdapter.data.forEach { carAdd ->
                    if (carAdd.content == it) {
                        carAdd.select = true
                    }
                }
            }
            carAddAdapter.notifyDataSetChanged()


        }
    }

    // This activity registers no click handlers.
    override fun setOnclick() {
    }


}
