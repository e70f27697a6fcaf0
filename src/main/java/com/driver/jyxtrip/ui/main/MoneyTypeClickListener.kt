/*
 * Closes the payment-method popup, then routes by payType. Type 1 calls callStatue with 6 and, on
 * success, opens the fill-out screen. Any other type shows a confirm dialog that runs
 * MoneyTypeConfirmAction.
 */
package com.driver.jyxtrip.ui.main

import android.view.View

import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

//确认所选支付方式
class MoneyTypeClickListener(val activity: TripPoolingDetailActivity,val pop: EasyPopup,val payType: Ref.IntRef): View.OnClickListener{
    override fun onClick(view: View?) {
        pop.dismiss()
        // payType is read through the IntRef at click time, so it sees the latest stored value.
        if(payType.element == 1){
            activity.callStatue(6, MoneyTypeFillOutAction(this), MoneyTypeEmptyAction)
        } else{
            DialogUtil.getDelAndSureDialog(activity,"请确定是否收款？", MoneyTypeConfirmEmptyAction,MoneyTypeConfirmAction(this))
        }

    }


}
