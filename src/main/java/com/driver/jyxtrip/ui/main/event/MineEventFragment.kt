/*
 * Lists the user's own events from Api.queryMyActivity, and gson parses the JSON into EventBean
 * items. They are shown by the same adapter as the event detail list. A time from the arguments,
 * if there is one, is shown as a header above the list.
 */
package com.driver.jyxtrip.ui.main.event

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.EventBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MineEventAdapter
import com.driver.jyxtrip.R

import android.widget.TextView

/**
 *  我的活动
 *
 */
class MineEventFragment : BaseRecyclerFragment<EventBean.DataBean>(MineEventAdapter()){
    /**
     * MineEventActivity adds this fragment with no arguments, so when opened from there, time is
     * null and no header is added.
     */
    private val time by lazy { arguments?.getString("time") }
    override fun mapString(): HashMap<String, String>? =null

    override fun mapObject(): HashMap<String, Any> {
        // This runs again each time the request parameters are built, not just once.
        setPull(false)
        return getMapByAny()
    }

    override fun pathUrl(): String = Api.queryMyActivity

    override fun onItemClick(view: View, position: Int) {
    }

    override fun getDatas(t: String): MutableList<EventBean.DataBean>? = gson.fromJson(t, EventBean::class.java).data

    override fun init() {
        super.init()
        setNothingMessages("")
        // 有时间时在列表顶部显示时间
        if (!time.isNullOrEmpty()) {
            val headView = createView(R.layout.item_time, context)
            val tvTime = headView.findViewById<TextView>(R.id.tv_time)
            tvTime.text = time
            addTopView(headView)
        }
    }


    override fun initView() {
    }
}
