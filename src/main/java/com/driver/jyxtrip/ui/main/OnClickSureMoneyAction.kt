/*
 * Opens MajorSureMoneyPoolingActivity with the current orderId and orderType, then finishes the
 * detail screen; it is callStatue's success action for orderType 1.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.ui.main.major.MajorSureMoneyPoolingActivity

import org.jetbrains.anko.startActivity

class OnClickSureMoneyAction(private val onclick:OnClickOrderAction):(()->Unit) {
    override fun invoke() {
        onclick.activity.startActivity<MajorSureMoneyPoolingActivity>("orderId" to onclick.activity.orderId,"orderType" to onclick.activity.orderType)
        onclick.activity.finish()
    }
}
