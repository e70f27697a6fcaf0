/*
 * Dismisses the payment-type popup on confirm and branches on the shared ref. A value of 1 goes
 * straight to callStatue(6, ...). Any other value first opens a confirm dialog whose sure action
 * is ReceiptSureAction.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

/**
 * payType is a shared ref that the two select listeners also write.
 */
internal class MoneyTypeConfirmListener(val outer: TripActivity, val pop: EasyPopup, val payType: Ref.IntRef) : View.OnClickListener {

    override fun onClick(v: View?) {
        pop.dismiss()
        // Value 1 comes from PayTypeOneSelectListener and 2 from PayTypeTwoSelectListener. Any
        // other value, including one never set, takes the dialog branch.
        if (payType.element == 1) {
            outer.callStatue(6, CallStatueSuccess(this), CallStatueNoop)
        } else {
            DialogUtil.getDelAndSureDialog(outer, "请确定是否收款？", ReceiptCancelNoop, ReceiptSureAction(this))
        }
    }
}
