/*
 * Ignores the response string's content, finishes the TripActivity reached through the outer chain
 * and opens OrderOverActivity with its orderId and orderType.
 */
package com.driver.jyxtrip.ui.main

import org.jetbrains.anko.startActivity

internal class ReceiptConfirmSuccess(val outer: ReceiptConfirmRequest) : (String) -> Unit {

    override fun invoke(it: String) {
        outer.outer.outer.outer.finish()
        outer.outer.outer.outer.startActivity<OrderOverActivity>("orderId" to outer.outer.outer.outer.orderId,  "orderType" to outer.outer.outer.outer.orderType)
    }
}
