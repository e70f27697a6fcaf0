/*
 * Handles the confirm click of the payment-type popup by closing it and branching on the shared
 * payType ref.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

class MoneyTypeClick(
        val activity: SmallCargoActivity,
        val pop: EasyPopup,
        val payType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        pop.dismiss()
        // Type 1 goes through callStatue to PayCashAction; any other type first shows a dialog
        // asking whether payment was received.
        if (payType.element == 1) {
            activity.callStatue("", 6, PayCashAction(this))
        } else {
            DialogUtil.getDelAndSureDialog(activity, "请确定是否收款？", CashDialogNoOp, CashConfirmAction(this))
        }

    }

}
