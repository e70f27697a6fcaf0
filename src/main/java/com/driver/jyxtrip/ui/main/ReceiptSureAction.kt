/*
 * Runs when the receipt dialog is confirmed. It dismisses the popup, builds a map of orderId,
 * orderType and the chosen payType, and hands ReceiptConfirmRequest to callStatue(6, ...).
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.netUtls.getMapByAny

internal class ReceiptSureAction(val outer: MoneyTypeConfirmListener) : () -> Unit {

    override fun invoke() {
        outer.pop.dismiss()
        val map = getMapByAny()
        map["orderId"] = outer.outer.orderId
        map["orderType"] = outer.outer.orderType
        map["type"] = outer.payType.element
        outer.outer.callStatue(6, ReceiptConfirmRequest(this, map), ReceiptConfirmNoop)
    }
}
