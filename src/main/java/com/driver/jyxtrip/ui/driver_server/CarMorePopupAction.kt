/*
 * Opens the extra filter panel for the car listing, a full-width popup dropped below the top bar
 * with five four-column option grids. Saved positions are copied from the list fragment, set on
 * each grid, then replayed through its click listener so the local filter strings start filled.
 * Picks update those strings through closures given to the filter builders. Confirm hands them to
 * confirmFilter, dismiss closes the panel, and reset sets everything to zero.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlinx.android.synthetic.main.pop_car_more.view.*

/**
 * 设置筛选列表点击事件
 */
class CarMorePopupAction(
    val activity: CarBuyActivity
) : () -> Unit {
    override fun invoke() {
        // Each option list starts with 不限, so position 0 in any grid means no restriction, and a
        // grid's stored position is an index into its list.
        val which = mutableListOf("不限", "个人", "平台")
        val time = mutableListOf("不限", "一年以内", "1-3年", "3-5年", "5-10年", "10年以上")
        val mileage = mutableListOf(
            "不限",
            "一万公里以下",
            "1-3万公里",
            "3-5万公里",
            "5-8万公里",
            "8-12万公里",
            "12万公里以上"
        )
        val displacement = mutableListOf("不限", "1.0L以下", "1.0-1.6L", "1.6-2.0L", "2.0-2.5L", "2.5L-3.0L", "3.0L-4.0L", "4.0L以上")
        val speed = mutableListOf("不限", "手动", "自动")


        activity.allFailse(activity.findViewById<TextView>(R.id.tv_more))
        val contrustView = activity.layoutInflater.inflate(R.layout.pop_car_more,null)
        //构造弹出框，宽度铺满
        val popup = EasyPopup()
            .setContentView(contrustView)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBackgroundDimEnable(false)
            .setOutsideTouchable(true)
        popup.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_tops))
        // Every grid has four columns, so the eight displacement options wrap onto two rows.
        contrustView.recycler_view_from.layoutManager = GridLayoutManager(activity, 4)
        contrustView.recycler_view_car_ago.layoutManager = GridLayoutManager(activity, 4)
        contrustView.recycler_view_car_distance.layoutManager = GridLayoutManager(activity, 4)
        contrustView.recycler_view_car_num.layoutManager = GridLayoutManager(activity, 4)
        contrustView.recycler_view_car_speed.layoutManager = GridLayoutManager(activity, 4)
        // This list is a copy, so writing into it does not change the fragment's list object; its
        // slots run in the order source, age, mileage, displacement, transmission.
        var selectlist: ArrayList<Int> = arrayListOf()
        selectlist.addAll(activity.carBuyListFragment.selectPosList)

        val fromAdapter = CarMoneytypeAdapter()
        val carAgoAdapter = CarMoneytypeAdapter()
        val distanceAdapter = CarMoneytypeAdapter()
        val numAdapter = CarMoneytypeAdapter()
        val speedAdapter = CarMoneytypeAdapter()
        // At least five saved positions are needed, or the indexing throws; for example, a saved
        // list of (0, 2, 0, 0, 2) preselects 1-3年 for age and 自动 for transmission.
        fromAdapter.select = selectlist[0]
        fromAdapter.data.addAll(which)
        carAgoAdapter.select = selectlist[1]
        carAgoAdapter.data.addAll(time)
        distanceAdapter.select = selectlist[2]
        distanceAdapter.data.addAll(mileage)
        numAdapter.select = selectlist[3]
        numAdapter.data.addAll(displacement)
        speedAdapter.select = selectlist[4]
        speedAdapter.data.addAll(speed)
        contrustView.recycler_view_from.adapter = fromAdapter
        contrustView.recycler_view_car_ago.adapter = carAgoAdapter
        contrustView.recycler_view_car_distance.adapter = distanceAdapter
        contrustView.recycler_view_car_num.adapter = numAdapter
        contrustView.recycler_view_car_speed.adapter = speedAdapter
        // Confirm reads these values, and the callbacks handed to the filter builders write them;
        // they start empty and reset empties them again.
        var type: String = ""
        var startLicensingTime: String = ""
        var endLicensingTime: String = ""
        var startMileage: String = ""
        var endMileage: String = ""
        var startDisplacement: String = ""
        var endDisplacement: String = ""
        var transmissionCase: String = ""

        activity.setSelect(fromAdapter, fromFilter(selectlist) {type = it})
        // Replays the restored position through the listener just installed, with a null view, so
        // the callback can fill type without a tap; the same step follows each grid below.
        fromAdapter.onItemClickListener.onItemClick(null, fromAdapter.select)
        activity.setSelect(carAgoAdapter, carAgoFilter(selectlist, { startLicensingTime = it }) { endLicensingTime = it })
        carAgoAdapter.onItemClickListener.onItemClick(null, carAgoAdapter.select)
        activity.setSelect(distanceAdapter, distanceFilter(selectlist, { startMileage = it }) { endMileage = it })
        distanceAdapter.onItemClickListener.onItemClick(null, distanceAdapter.select)
        activity.setSelect(
            numAdapter,
            numFilter(selectlist, { startDisplacement = it }) { endDisplacement = it })
        numAdapter.onItemClickListener.onItemClick(null, numAdapter.select)
        activity.setSelect(speedAdapter, speedFilter(selectlist, speedAdapter) {transmissionCase = it})
        speedAdapter.onItemClickListener.onItemClick(null, speedAdapter.select)

        // Closes the panel without calling confirmFilter, so picks made here are not applied.
        contrustView.view_dismiss_type.clickDelay { popup.dismiss() }

        // The lambda reads the captured variables when tapped, so it sends the latest picks and
        // whichever list selectlist holds at that moment.
        contrustView.tv_sure.clickDelay {confirmFilter(selectlist, type, startLicensingTime, endLicensingTime, startMileage, endMileage, startDisplacement, endDisplacement, transmissionCase, popup)}

        contrustView.tv_resets.clickDelay {
            type = ""
            startLicensingTime = ""
            endLicensingTime = ""
            startMileage = ""
            endMileage = ""
            startDisplacement = ""
            endDisplacement = ""
            transmissionCase = ""
            fromAdapter.select = 0
            carAgoAdapter.select = 0
            distanceAdapter.select = 0
            numAdapter.select = 0
            speedAdapter.select = 0
            // The fragment's saved positions go back to all zeros at once, before any confirm.
            activity.carBuyListFragment.selectPosList = arrayListOf(0, 0, 0, 0, 0)
            // A fresh list replaces the copy, but the listeners built above still hold the old
            // one, so each grid gets a new listener below.
            selectlist = arrayListOf(0, 0, 0, 0, 0)
            // The pickers are handed the new list, so a pick made after reset is kept and confirmed.
            activity.setSelect(fromAdapter, fromFilter(selectlist) {type = it})
            activity.setSelect(carAgoAdapter, carAgoFilter(selectlist, { startLicensingTime = it }) { endLicensingTime = it })
            activity.setSelect(distanceAdapter, distanceFilter(selectlist, { startMileage = it }) { endMileage = it })
            activity.setSelect(numAdapter, numFilter(selectlist, { startDisplacement = it }) { endDisplacement = it })
            activity.setSelect(speedAdapter, speedFilter(selectlist, speedAdapter) {transmissionCase = it})
        }
    }
}
