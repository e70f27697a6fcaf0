/*
 * Selecting the first payment option brightens and enlarges tv_select_ok, dims and shrinks
 * tv_select_or, and then stores 1 in the payType ref. MoneyTypeConfirmListener reads that ref when
 * the choice is confirmed.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

internal class PayTypeOneSelectListener(val pop: EasyPopup, val payType: Ref.IntRef) : View.OnClickListener {

    override fun onClick(v: View?) {
        pop.run {
            contentView.findViewById<TextView>(R.id.tv_select_ok).alpha = 1f
            contentView.findViewById<TextView>(R.id.tv_select_ok).textSize = 16f
            contentView.findViewById<TextView>(R.id.tv_select_or).alpha = 0.6f
            contentView.findViewById<TextView>(R.id.tv_select_or).textSize = 14f
        }
        payType.element = 1
    }
}
