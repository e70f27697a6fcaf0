/*
 * Receives the confirmFees result and ignores its text. It finishes the detail screen and opens
 * OrderOverActivity with the same orderId and orderType.
 */
package com.driver.jyxtrip.ui.main

import org.jetbrains.anko.startActivity

//确认费用成功后进入订单结束界面
class MoneyTypeOrderOverCallback(private val fees: MoneyTypeConfirmFeesAction):((String) -> Unit) {
    override fun invoke(result: String) {
        fees.confirm.click.activity.finish()
        fees.confirm.click.activity.startActivity<OrderOverActivity>("orderId" to fees.confirm.click.activity.orderId,"orderType" to fees.confirm.click.activity.orderType)
    }

}
