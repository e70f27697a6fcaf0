/*
 * Shows a fixed screen with a title, and its action button only closes it, going back to the
 * previous screen.
 */
package com.driver.jyxtrip.ui.mine

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import kotlinx.android.synthetic.main.activity_sub_success.*

class SubmitSuccessActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_sub_success)
    }

    override fun initView() {
        setTitleText("提现账户设置")
    }

    override fun setOnclick() {
        tv_action.setOnClickListener {
            finish()
        }
    }
}
