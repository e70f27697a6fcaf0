/*
 * Click handler for the pay-type popup. It restyles two TextViews inside the popup's content view
 * and writes the selection into a shared Ref.IntRef. The code that passed in the ref reads
 * payType.element, so no callback is needed.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref

/**
 * Dims tv_select_ok, enlarges tv_select_or and stores 2.
 */
class SelectPayTypeClickListener(private val pop: EasyPopup,
                                 private val payType: Ref.IntRef)
    :View.OnClickListener{
    override fun onClick(v: View?) {
        pop.contentView
            .findViewById<TextView>(R.id.tv_select_ok).apply {
                alpha=0.6f
                textSize=14f
            }

        pop.contentView
            .findViewById<TextView>(R.id.tv_select_or).apply {
                alpha=1f
                textSize=16f
            }
        // The ref is shared by reference, so setting element here updates the caller's variable
        // directly.
        payType.element=2
    }

}
