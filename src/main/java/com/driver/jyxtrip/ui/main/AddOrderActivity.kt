/*
 * Screen that inflates its layout and sets its title, with no click handlers attached.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

class AddOrderActivity :MyBaseActivity(){
    override fun setContentView() {
        setContentView(R.layout.activity_add_order)
    }

    override fun initView() {
        setTitleText("添加订单")
    }

    override fun setOnclick() {

    }
}
