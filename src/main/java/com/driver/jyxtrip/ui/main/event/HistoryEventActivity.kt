/*
 * Hosts HistoryEventFragment in the content frame of a plain list layout, under a fixed "历史活动"
 * title.
 */
package com.driver.jyxtrip.ui.main.event

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

/**
 *  历史活动
 *
 */
class HistoryEventActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.base_list_activity)
    }

    override fun initView() {
        setTitleText("历史活动")

        addFragment(HistoryEventFragment(), R.id.contentFrame)
    }

    override fun setOnclick() {
    }
}
