/*
 * Shows a plain completion screen whose title comes from the "title" extra passed by the screen
 * that launched it.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity

class SendOverActivity : MyBaseActivity() {
     val title by lazy { intent.getStringExtra("title") }
    override fun setContentView() {
        setContentView(R.layout.activity_send_over)
    }

    override fun initView() {
        setTitleText(title)
    }

    override fun setOnclick() {
    }
}
