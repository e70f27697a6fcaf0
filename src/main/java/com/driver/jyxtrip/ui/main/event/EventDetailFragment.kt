/*
 * Lists the events for one time. The time from the arguments goes into the parameters for
 * Api.queryHistoryActivityInfo, and gson parses the JSON response into EventBean items. When a
 * time is present, it is also shown in a header above the list.
 */
package com.driver.jyxtrip.ui.main.event

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.EventBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MineEventAdapter

import android.widget.TextView

/**
 *  活动详情
 *
 */
class EventDetailFragment : BaseRecyclerFragment<EventBean.DataBean>(MineEventAdapter()){
    /**
     * Because it is lazy, this is read from the arguments on first use. It is null when there are
     * no arguments or no "time" key, and both the request and the header handle that case.
     */
    private val time by lazy { arguments?.getString("time") }
    override fun mapString(): HashMap<String, String>? =null

    override fun mapObject(): HashMap<String, Any> = getMapByAny().apply {
        // A missing time is still sent, as an empty value rather than left out.
        put("time", time ?: "")
    }

    override fun pathUrl(): String = Api.queryHistoryActivityInfo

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
