/*
 * Closes the payment popup, puts order id, order type and chosen pay type in a map, then calls
 * callStatue with state 6.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.netUtls.getMapByAny

class CashConfirmAction(val parent: MoneyTypeClick) : () -> Unit {
    override fun invoke() {
        parent.pop.dismiss()
        val map = getMapByAny()
        map["orderId"] = parent.activity.orderId
        map["orderType"] = parent.activity.orderType
        map["type"] = parent.payType.element
        parent.activity.callStatue("", 6, CashConfirmNet(this, map))
    }

}
