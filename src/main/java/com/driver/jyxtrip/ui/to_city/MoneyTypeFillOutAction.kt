/*
 * Opens FillOutActivity carrying the handler activity's orderId and orderType, then finishes that
 * activity.
 */
package com.driver.jyxtrip.ui.to_city

import com.driver.jyxtrip.ui.main.FillOutActivity
import org.jetbrains.anko.startActivity

class MoneyTypeFillOutAction(private val handler: MoneyTypeDialogHandler) : () -> Unit {
    override fun invoke() {
        handler.activity.apply {
            startActivity<FillOutActivity>(
                "orderId" to orderId,
                "orderType" to orderType
            )
            // Removes this screen from the back stack.
            finish()
        }
    }
}
