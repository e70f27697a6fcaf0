/*
 * Sets the title and places a CloseRecordFragment into fl_container of the shared list layout; it
 * registers no click handlers.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

class CloseRecordActivity : MyBaseActivity() {
    override fun setOnclick() {

    }

    override fun setContentView() {
        setContentView(R.layout.base_activity_list)
    }

    override fun initView() {
        setTitleText("结算记录")
        addFragment(CloseRecordFragment(), R.id.fl_container)
    }
}
