/*
 * Shows the user's own events. It hosts MineEventFragment in the content frame, labels the
 * right-hand title view "历史活动", and opens HistoryEventActivity when that view is tapped.
 */
package com.driver.jyxtrip.ui.main.event

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

import org.jetbrains.anko.startActivity

/**
 *  我的活动
 *
 */
class MineEventActivity : MyBaseActivity() {
    val fragment by lazy { MineEventFragment() }
    override fun setContentView() {
        setContentView(R.layout.activity_mine_event)
    }

    override fun initView() {
        setTitleText("我的活动")
        tv_Right.text = "历史活动"

        addFragment(fragment, R.id.contentFrame)
    }

    override fun setOnclick() {
        tv_Right.clickDelay {
            startActivity<HistoryEventActivity>()
        }
    }
}
