/*
 * Click listener that only dismisses the payment-method popup, leaving the selection and order
 * state unchanged.
 */
package com.driver.jyxtrip.ui.main

import android.view.View

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

//关闭选择支付方式
class MoneyTypeDismissListener(private val pop: EasyPopup): View.OnClickListener {
    override fun onClick(view: View?) {
        pop.dismiss()
    }
}
