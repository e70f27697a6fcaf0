/*
 * Handles the confirm tap of a payment-type popup: type 1 closes the popup and asks the activity
 * for state 6; any other type first shows a receipt confirmation dialog.
 */
package com.driver.jyxtrip.ui.to_city

import android.view.View

import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

//确认所选支付方式
class MoneyTypeDialogHandler(val activity: TripCityActivity, val pop: EasyPopup, val payType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(view: View?) {
        // payType is a shared Ref, so this reads the type selected at the moment of the tap.
        if (payType.element == 1) {
            pop.dismiss()
            activity.callStatue(6, MoneyTypeFillOutAction(this), MoneyTypeEmptyAction)
        } else {
            DialogUtil.getDelAndSureDialog(activity, "请确定是否收款？", MoneyTypeEmptyAction, MoneyTypePayAction(this))
        }
    }
}
