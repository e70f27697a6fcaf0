package com.driver.jyxtrip.ui.main

import android.view.View

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

//关闭选择支付方式
class MoneyTypeDismissListener(private val pop: Ref.ObjectRef<EasyPopup>): View.OnClickListener {
    /**
     * pop.element is read on click, so it must be set by then.
     */
    override fun onClick(view: View?) {
        pop.element.dismiss()
    }
}
