/*
 * Sets the screen title and places OrderSettingFragment in frame_layout, so the list itself does
 * all the work.
 */
package com.driver.jyxtrip.ui.mine

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

class OrderSettingActivity:MyBaseActivity(){

    val orderSettingFragment by lazy {
        OrderSettingFragment()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_order_setting)
    }

    override fun initView() {
        setTitleText("接单业务")
        addFragment(orderSettingFragment, R.id.frame_layout)
    }

    /**
     * No click handlers are set here.
     */
    override fun setOnclick() {

    }
}
