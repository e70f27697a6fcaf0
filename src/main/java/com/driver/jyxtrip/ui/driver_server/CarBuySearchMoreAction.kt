/*
 * Opens a drop-down filter popup with five grid option groups (source, vehicle age, mileage,
 * displacement, transmission) when invoked. Each group's highlighted item is seeded from a copy of
 * the fragment's selectPosList, indexed 0 to 4 in that order. The chosen filter values live in
 * shared Ref holders that the five item handlers write and the confirm and reset actions read. All
 * of them also receive the same selectsRef, so they share one selection list.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

class CarBuySearchMoreAction(var activity: CarBuySearchActivity):()->Unit{
    override fun invoke() {
        var listFrom = arrayListOf("不限","个人","平台")
        var listCarAge = arrayListOf("不限","一年以内","1-3年","3-5年","5-10年","10年以上")
        var listDistance = arrayListOf("不限","一万公里以下","1-3万公里","3-5万公里","5-8万公里","8-12万公里","12万公里以上")
        var listNum = arrayListOf("不限","1.0L以下","1.0-1.6L","1.6-2.0L","2.0-2.5L","2.5L-3.0L","3.0L-4.0L","4.0L以上")
        var listSpeed = arrayListOf("不限","手动","自动")
        activity.allFailse(activity.findViewById(R.id.tv_more))
        var contentView = activity.layoutInflater.inflate(R.layout.pop_car_more, null)
        var more = EasyPopup().setContentView(contentView)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundDimEnable(false).setOutsideTouchable(true)
        // The popup is anchored directly below the ll_tops bar.
        more.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_tops))
        var recycle_from =  contentView.findViewById<RecyclerView>(R.id.recycler_view_from)
        // Four columns per row, so the seven mileage options lay out as one row of four and one
        // row of three.
        recycle_from.layoutManager = GridLayoutManager(activity, 4)
        var recycle_age =  contentView.findViewById<RecyclerView>(R.id.recycler_view_car_ago)
        recycle_age.layoutManager = GridLayoutManager(activity, 4)
        var recycle_distance =  contentView.findViewById<RecyclerView>(R.id.recycler_view_car_distance)
        recycle_distance.layoutManager = GridLayoutManager(activity, 4)
        var recycle_num =  contentView.findViewById<RecyclerView>(R.id.recycler_view_car_num)
        recycle_num.layoutManager = GridLayoutManager(activity, 4)
        var recycle_speed =  contentView.findViewById<RecyclerView>(R.id.recycler_view_car_speed)
        recycle_speed.layoutManager = GridLayoutManager(activity, 4)
        // The positions are copied into a fresh list, so changing selects leaves the fragment's
        // own list untouched.
        var selects = ArrayList<Int>()
        selects.addAll(activity.carBuyListFragment.selectPosList)
        var fromAdapter = CarMoneytypeAdapter()
        var ageAdapter = CarMoneytypeAdapter()
        var distanceAdapter = CarMoneytypeAdapter()
        var numAdapter = CarMoneytypeAdapter()
        var speedAdapter = CarMoneytypeAdapter()
        // selects must hold at least five entries, or these reads throw IndexOutOfBoundsException;
        // index 0 goes to source and index 4 to transmission.
        fromAdapter.select = selects[0]
        fromAdapter.data.addAll(listFrom)
        ageAdapter.select = selects[1]
        ageAdapter.data.addAll(listCarAge)
        distanceAdapter.select = selects[2]
        distanceAdapter.data.addAll(listDistance)
        numAdapter.select = selects[3]
        numAdapter.data.addAll(listNum)
        speedAdapter.select = selects[4]
        speedAdapter.data.addAll(listSpeed)
        recycle_from.adapter = fromAdapter
        recycle_age.adapter = ageAdapter
        recycle_distance.adapter = distanceAdapter
        recycle_num.adapter = numAdapter
        recycle_speed.adapter = speedAdapter
        // Filter values shared between the item callbacks and the confirm/reset clicks
        var from_type = Ref.ObjectRef<String>().apply { element = "" }
        // Range filters use start/end pairs, and every value starts as an empty string.
        var startTime = Ref.ObjectRef<String>().apply { element = "" }
        var endTime = Ref.ObjectRef<String>().apply { element = "" }
        var startMile = Ref.ObjectRef<String>().apply { element = "" }
        var endMile = Ref.ObjectRef<String>().apply { element = "" }
        var startPlay = Ref.ObjectRef<String>().apply { element = "" }
        var endPlay = Ref.ObjectRef<String>().apply { element = "" }
        var speed = Ref.ObjectRef<String>().apply { element = "" }
        // Wrapping the list in a Ref gives every handler and action one shared holder, so
        // replacing element is seen by all of them.
        val selectsRef = ref(selects)
        // The source and transmission handlers get their own adapter, while the three range
        // handlers get this action instead.
        activity.setSelect(fromAdapter, CarTypeSelectHandler(selectsRef, from_type, fromAdapter))
        activity.setSelect(ageAdapter, LicensingTimeSelectHandler(this, selectsRef, startTime, endTime))
        activity.setSelect(distanceAdapter, MileageSelectHandler(this, selectsRef, startMile, endMile))
        activity.setSelect(numAdapter, DisplacementSelectHandler(this, selectsRef, startPlay, endPlay))
        activity.setSelect(speedAdapter, TransmissionSelectHandler(selectsRef, speed, speedAdapter))
        contentView.findViewById<View>(R.id.view_dismiss_type).clickDelay(DismissFilterPopup(this, more))
        // Confirm gets every filter holder plus the popup, so it can read the current choices and
        // close the popup.
        contentView.findViewById<TextView>(R.id.tv_sure).clickDelay(ConfirmFilterAction(this, selectsRef, from_type,
            startTime, endTime, startMile, endMile,
            startPlay, endPlay, speed, more))
        // Reset gets all five adapters along with the same holders and selection list.
        contentView.findViewById<TextView>(R.id.tv_resets).clickDelay(ResetFilterAction(this, from_type,
            startTime, endTime, startMile, endMile,
            startPlay, endPlay, speed, fromAdapter, ageAdapter,
            distanceAdapter, numAdapter, speedAdapter, selectsRef))
    }

    /**
     * Wraps any value in a Kotlin ObjectRef so lambdas and handler objects can share it as mutable
     * state.
     */
    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

}
