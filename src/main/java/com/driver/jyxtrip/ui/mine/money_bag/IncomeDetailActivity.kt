/*
 * Income detail screen that sets its title and places an InconeDetailFragment into fl_container,
 * which does all the list work.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

/**
 * Description: 收益明细Acticity
 */
class IncomeDetailActivity : MyBaseActivity(){
    override fun setContentView() {
        setContentView(R.layout.activity_income_detail)
    }
    override fun initView() {
        setTitleText("收益明细")
        addFragment(InconeDetailFragment(),R.id.fl_container)
    }

    override fun setOnclick() {
    }
}
