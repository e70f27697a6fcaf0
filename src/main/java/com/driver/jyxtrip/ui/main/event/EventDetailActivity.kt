/*
 * Shows one event's details. It reads a title and a time from the launching intent, shows the
 * title, passes the time to EventDetailFragment through its arguments and adds the fragment to the
 * content frame. Tapping the right-hand title view opens HistoryEventActivity.
 */
package com.driver.jyxtrip.ui.main.event

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

import org.jetbrains.anko.startActivity

/**
 *  活动详情
 *
 */
class EventDetailActivity : MyBaseActivity() {
    val eventTitle by lazy { intent.getStringExtra("title") }
    val time by lazy { intent.getStringExtra("time") }
    val fragment by lazy { EventDetailFragment() }
    override fun setContentView() {
        setContentView(R.layout.activity_mine_event)
    }

    override fun initView() {
        setTitleText(eventTitle)

        // The arguments must be set before addFragment, because the fragment's lazy time reads
        // them on first use.
        fragment.arguments = creatBundleString("time", time)
        addFragment(fragment, R.id.contentFrame)
    }

    override fun setOnclick() {
        tv_Right.clickDelay {
            startActivity<HistoryEventActivity>()
        }
    }
}
