package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class DownOrderAction(private val activity: AddCityOrderActivity, private val orderId:String, private val pop: EasyPopup) {
    operator fun invoke() {
        // The popup closes only when downOrder runs this callback.
        activity.downOrder("3",orderId) {
            pop.dismiss()
        }
    }
}
