/*
 * Sets the title and hosts a DelMoneyDetailFragment in fl_container of the income detail layout,
 * with no click handlers of its own.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

class DelMoneyDetailActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_income_detail)
    }

    override fun initView() {
        setTitleText("扣款明细")
        addFragment(DelMoneyDetailFragment(), R.id.fl_container)
    }

    override fun setOnclick() {
    }
}
