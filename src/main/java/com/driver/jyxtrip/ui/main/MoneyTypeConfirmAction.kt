/*
 * Runs when collection is confirmed. It closes the popup and builds a map with orderId, orderType
 * and the pay type. It then calls callStatue with 6 and MoneyTypeConfirmFeesAction.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.netUtls.getMapByAny

//点击完成支付方式弹窗
class MoneyTypeConfirmAction(val click: MoneyTypeClickListener):(()->Unit){
    override fun invoke() {
        click.pop.dismiss()
        val map = getMapByAny()
        map["orderId"] = click.activity.orderId
        map["orderType"] = click.activity.orderType
        map["type"] = click.payType.element
        click.activity.callStatue(6, MoneyTypeConfirmFeesAction(this,map), MoneyTypeConfirmFailEmptyAction)
    }

}
