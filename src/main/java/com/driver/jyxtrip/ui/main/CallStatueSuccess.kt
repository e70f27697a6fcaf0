package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.ui.main.major.MajorSureMoneyActivity
import org.jetbrains.anko.startActivity

/**
 * Online payment chosen and state 6 accepted: the fee screen of the order type follows (type 1
 * the fare to confirm, type 2 the fees to fill in, as the order list opens them in state 6), and
 * the trip screen closes.
 */
internal class CallStatueSuccess(val outer: MoneyTypeConfirmListener) : () -> Unit {

    override fun invoke() {
        if (outer.outer.orderType == "1") {
            outer.outer.startActivity<MajorSureMoneyActivity>("orderId" to outer.outer.orderId, "orderType" to outer.outer.orderType)
        } else {
            outer.outer.startActivity<FillOutActivity>("orderId" to outer.outer.orderId, "orderType" to outer.outer.orderType)
        }
        outer.outer.finish()
    }
}
