package com.driver.jyxtrip.base

/** A bare screen on MyBaseActivity for the base tests: the title bar only. */
class HostActivity : MyBaseActivity() {
    override fun setContentView() = setContentView(0)
    override fun initView() {}
    override fun setOnclick() {}
}
