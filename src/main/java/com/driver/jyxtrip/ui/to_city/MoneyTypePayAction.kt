/*
 * Dismisses the payment popup and confirms fees for the handler activity's order in two chained
 * network steps, ending on OrderOverActivity.
 */
package com.driver.jyxtrip.ui.to_city

import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.main.OrderOverActivity
import org.jetbrains.anko.startActivity

class MoneyTypePayAction(private val handler: MoneyTypeDialogHandler) : () -> Unit {
    override fun invoke() {
        handler.apply {
            pop.dismiss()
            val map: HashMap<String, Any> = getMapByAny()
            map["orderId"] = activity.orderId
            map["orderType"] = activity.orderType
            // payType.element is read here, so the type chosen at the moment of the click is sent.
            map["type"] = payType.element
            // State 6 is reported first, and confirmFees runs only from its success callback; a
            // failure does nothing.
            activity.callStatue(
                6,
                {
                    activity.apply {
                        callNet(
                            Api.confirmFees,
                            map,
                            {
                                // Reached only when confirmFees succeeds; the activity is finished
                                // before OrderOverActivity starts.
                                finish()
                                startActivity<OrderOverActivity>(
                                    "orderId" to orderId,
                                    "orderType" to orderType
                                )
                            })
                    }
                },
                {}
            )
        }
    }

}
