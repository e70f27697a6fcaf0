/*
 * Lists the classes running on one line for a chosen day and hands the chosen class back to the
 * previous screen. The day tabs and a month calendar popup both pass a Calendar to callClass,
 * which replaces the class list with the server result for that day and lineId. Picking a class
 * that has a plate posts it as JSON on EventBus and closes the screen. Picking one without a plate
 * looks up a dispatch phone number by cityCode instead. cityCode is filled in later by the
 * location lookup started in initView, so that lookup only works once the location callback has
 * run.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.PhoneCheckBean
import com.driver.jyxtrip.bean.SelectClassBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.SelectClassAdapter
import com.driver.jyxtrip.ui.adapter.TimeSelectAdapter
import com.driver.jyxtrip.utils.BottomBarUtils
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.view.CalendarView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_select_class.*
import kotlinx.android.synthetic.main.pop_item_select_time.view.*

import org.greenrobot.eventbus.EventBus

class SelectClassActivity : MyBaseActivity() {
    /**
     * These values are read from the launching Intent on first use; lineId is sent with every
     * class query.
     */
    val startCityName by lazy { intent.getStringExtra("startCityName") }
    val endCityName by lazy { intent.getStringExtra("endCityName") }
    val lineId by lazy { intent.getStringExtra("lineId") }
    val contentAdapter by lazy { SelectClassAdapter() }
    val timeSelectAdapter by lazy { TimeSelectAdapter() }
    /**
     * This stays empty until the location lookup stores a value, and callPhoneNet refuses to run
     * while it is empty.
     */
    var cityCode = ""

    override fun setContentView() {
        setContentView(R.layout.activity_select_class)
    }

    override fun initView() {
        setTitleText("选择乘车班次")
        tv_line.text = startCityName
        tv_line_two.text = endCityName
        recycler_view_content.layoutManager = LinearLayoutManager(this)
        recycler_view_content.adapter = contentAdapter
        recycler_view_time.layoutManager = GridLayoutManager(this, 6)
        // The tabs are filled from today before the adapter is attached, and selectPosition picks
        // which tab's date is used when a class is chosen.
        timeSelectAdapter.data.addAll(timeSelectAdapter.getAllDate(Calendar.getInstance()))
        recycler_view_time.adapter = timeSelectAdapter
        // Tapping a tab marks it as selected, redraws all the tabs and reloads the classes for
        // that tab's date.
        timeSelectAdapter.setOnItemClickListener { view, i ->
            timeSelectAdapter.selectPosition = i
            timeSelectAdapter.notifyDataSetChanged()
            callClass(timeSelectAdapter.data[i])
        }
        // The first load uses today, which matches the tab list built from today above.
        callClass(Calendar.getInstance())
        initLocation()
        contentAdapter.setOnItemClickListener { view, i ->
            val data = contentAdapter.data[i]
            // No plate assigned yet: offer to call dispatch instead
            if (data.carLicensePlate.isNullOrEmpty()) callPhoneNet()
            else {
                // The day comes from the selected tab, not from the class, so it matches the day
                // whose classes are shown; the result is the tab day as yyyy-MM-dd, a space, then
                // startTime.
                data.allTime =
                        DateUtil.getTime(
                                "yyyy-MM-dd",
                                timeSelectAdapter.data[timeSelectAdapter.selectPosition].timeInMillis
                        ) +
                                " " +
                                data.startTime
                // Listeners receive the whole class serialized with gson, and the screen then
                // closes so the caller sees the result.
                EventBus.getDefault().post(
                        BaseEvent(
                                10027,
                                gson.toJson(data)
                        )
                )
                onBackPressed()
            }
        }
    }
    /**
     * Fetches the dispatch phone for cityCode, then asks whether to dispatch a car and dials the
     * scheduling number only if the user confirms.
     */
    private fun callPhoneNet() {
        if(cityCode.isNullOrEmpty()){
            Toast.makeText(this,"资源正在初始化",Toast.LENGTH_SHORT).show()
            return
        }
        val map = getMapByAny()
        map["code"] = cityCode
        val url = Api.queryCustomerPhone
        callNet(this,url,map){
            val bean = gson.fromJson(it, PhoneCheckBean::class.java)
            // The first callback is empty, so cancelling only closes the dialog.
            DialogUtil.getDelAndSureDialog(this,"是否需要为您调度车辆？",{

            },{
                callPhone(this, bean.data.scheduling)
            })
        }
    }

    /**
     * On a fix with errorCode 0, this resolves the coordinates through AMapKit.getAddress and
     * stores the value it passes back as cityCode; any other code leaves cityCode unchanged.
     */
    private fun initLocation(){
        AMapKit.initLocation(this, object : AMapLocationListener {
            override fun onLocationChanged(amap: AMapLocation?) {
                if (amap!!.errorCode == 0) {
                    AMapKit.getAddress(
                            this@SelectClassActivity, amap.latitude, amap
                            .longitude
                    ) { placeName ->
                        cityCode = placeName
                    }
                }
            }
        })
    }

    /**
     * Clearing before refilling keeps the previous day's classes from mixing with the new result.
     */
    private fun callClass(calendar: Calendar) {
        val map = getMapByAny()
        map["day"] = DateUtil.getTime("yyyy-MM-dd", calendar.timeInMillis)
        map["lineId"] = lineId
        val url = Api.queryDriver
        callNet(this, url, map) {
            val bean = gson.fromJson(it, SelectClassBean::class.java)
            contentAdapter.data.clear()
            contentAdapter.data.addAll(bean.data)
            contentAdapter.notifyDataSetChanged()
        }
    }

    override fun setOnclick() {
        tv_more_time.clickDelay {
            showTimeSelect()
        }
    }

    private fun showTimeSelect() {
        val pop = DialogUtil.getPopupwindow(this, R.layout.pop_item_select_time)
        // The header shows calendarView.date and is refreshed after every month step, so it
        // follows the shown month.
        pop.contentView.tv_time_center.text = pop.contentView.calendarView.date
        pop.contentView.iv_last_time.clickDelay {
            pop.contentView.calendarView.setLastMonth()
            pop.contentView.tv_time_center.text = pop.contentView.calendarView.date
        }
        pop.contentView.iv_next_time.clickDelay {
            pop.contentView.calendarView.setNextMonth()
            pop.contentView.tv_time_center.text = pop.contentView.calendarView.date
        }
        pop.contentView.calendarView.setOnClickDate(object : CalendarView.OnClickListener {
            override fun onClickDateListener(date: String) {
                // The date arrives as a dash-separated year-month-day string; the month is reduced
                // by one because Calendar months start at zero, so a month part of 3 becomes 2.
                val data = date.split("-")
                val calendar = Calendar.getInstance()
                calendar.set(
                        data[0].toInt(),
                        data[1].toInt() - 1,
                        data[2].toInt()
                )
                // The tabs are rebuilt from the picked day with the first tab selected, so the
                // picked day becomes the date used when a class is chosen.
                timeSelectAdapter.data.clear()
                timeSelectAdapter.data.addAll(
                        timeSelectAdapter.getAllDate(
                                calendar
                        )
                )
                timeSelectAdapter.selectPosition = 0
                timeSelectAdapter.notifyDataSetChanged()
                callClass(calendar)
                pop.dismiss()
            }
        })
        pop.contentView.view_back.clickDelay {
            pop.dismiss()
        }
        pop.showAsDropDownmain(recycler_view_time, getNavHeight(), 0)
    }

    /**
     * When getNavigationBarHeightIfRoom returns 0, the result is the navigation bar height minus
     * 10, for example 38 for a bar of 48; otherwise it is 0.
     */
    fun getNavHeight(): Int {
        return if (BottomBarUtils.getInstans().getNavigationBarHeightIfRoom(this) == 0) {
            BottomBarUtils.getInstans().getNavigationBarHeight(this) - 10
        } else 0
    }

}
