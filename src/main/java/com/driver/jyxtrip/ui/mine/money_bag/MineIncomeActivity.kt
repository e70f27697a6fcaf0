/*
 * Income hub screen that only navigates: its three text views open MineAwardActivity,
 * AllIncomeDetailActivity and DelMoneyDetailActivity.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import org.jetbrains.anko.startActivity

/**
 * Description:我的收入
 */
class MineIncomeActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_mine_income)
    }
    override fun initView() {
        setTitleText("我的收入")
    }
    /**
     * Each click starts its activity through Anko's startActivity and passes no extras.
     */
    override fun setOnclick() {
        findViewById<TextView>(R.id.tv_mine_award).setOnClickListener {
            startActivity<MineAwardActivity>()
        }
        findViewById<TextView>(R.id.tv_all_income_detail).setOnClickListener {
            startActivity<AllIncomeDetailActivity>()
        }
        findViewById<TextView>(R.id.tv_del_money_detail).setOnClickListener {
            startActivity<DelMoneyDetailActivity>()
        }
    }
}
