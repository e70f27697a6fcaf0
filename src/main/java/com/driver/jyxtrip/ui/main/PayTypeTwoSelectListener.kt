/*
 * This is the mirror of PayTypeOneSelectListener for the second option. It highlights
 * tv_select_or, dims tv_select_ok and stores 2 in the shared payType ref, which
 * MoneyTypeConfirmListener then sends as "type".
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

internal class PayTypeTwoSelectListener(val pop: EasyPopup, val payType: Ref.IntRef) : View.OnClickListener {

    override fun onClick(v: View?) {
        pop.run {
            contentView.findViewById<TextView>(R.id.tv_select_ok).alpha = 0.6f
            contentView.findViewById<TextView>(R.id.tv_select_ok).textSize = 14f
            contentView.findViewById<TextView>(R.id.tv_select_or).alpha = 1f
            contentView.findViewById<TextView>(R.id.tv_select_or).textSize = 16f
        }
        payType.element = 2
    }
}
