package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

internal class DownOrderAction(private val activity: AddCityOrderActivity, private val orderId:String, private val pop: Ref.ObjectRef<EasyPopup>) {
    operator fun invoke() {
        // The popup closes only when downOrder runs this callback, so the Ref must hold a popup by
        // then.
        activity.downOrder("3",orderId) {
            pop.element!!.dismiss()
        }
    }
}
