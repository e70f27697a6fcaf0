/*
 * Opens FillOutActivity with the current orderId and orderType, then finishes the detail screen.
 */
package com.driver.jyxtrip.ui.main

import org.jetbrains.anko.startActivity

//填写收款
class MoneyTypeFillOutAction(private val click: MoneyTypeClickListener):(()->Unit) {
    override fun invoke() {
        click.activity.startActivity<FillOutActivity>("orderId" to click.activity.orderId,"orderType" to click.activity.orderType)
        click.activity.finish()
    }

}
