/*
 * Runs after Api.confirmFees succeeds, ignoring the response string; it finishes the cargo screen
 * and opens OrderOverActivity with the same order id and order type.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.ui.main.OrderOverActivity
import org.jetbrains.anko.startActivity

class ConfirmResultCallback(private val net: CashConfirmNet) : (String) -> Unit {
    override fun invoke(result: String) {
        net.confirm.parent.activity.finish()
        net.confirm.parent.activity.startActivity<OrderOverActivity>(
                "orderId" to net.confirm.parent.activity.orderId,
                "orderType" to net.confirm.parent.activity.orderType)
    }

}
