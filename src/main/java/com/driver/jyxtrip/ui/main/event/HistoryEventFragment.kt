/*
 * Lists past events fetched from Api.queryHistoryActivity with no extra parameters, and gson
 * parses the JSON into EventHistoryBean items. Tapping an item opens EventDetailActivity with that
 * item's time.
 */
package com.driver.jyxtrip.ui.main.event

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.EventHistoryBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.HistoryEventAdapter

import org.jetbrains.anko.support.v4.startActivity

/**
 *  历史活动
 *
 */
class HistoryEventFragment : BaseRecyclerFragment<EventHistoryBean.DataBean>(HistoryEventAdapter()){
    override fun mapString(): HashMap<String, String>? =null

    override fun mapObject(): HashMap<String, Any> = getMapByAny()

    override fun pathUrl(): String = Api.queryHistoryActivity

    override fun onItemClick(view: View, position: Int) {
        // Each tapped item must carry a time, because !! throws on null. This time then becomes
        // the request parameter on the detail screen.
        val time = adapter.data[position].time!!
        startActivity<EventDetailActivity>("title" to "活动详情","time" to time)
    }

    override fun getDatas(t: String): MutableList<EventHistoryBean.DataBean>? = gson.fromJson(t, EventHistoryBean::class.java).data

    override fun initView() {
    }
}
