/*
 * Opens FillOutActivity with the current order id and type, then finishes the cargo screen so it
 * leaves the back stack.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.ui.main.FillOutActivity
import org.jetbrains.anko.startActivity

class PayCashAction(private val parent: MoneyTypeClick) : () -> Unit {
    override fun invoke() {
        parent.activity.startActivity<FillOutActivity>(
                "orderId" to parent.activity.orderId,
                "orderType" to parent.activity.orderType)
        parent.activity.finish()
    }
}
