/*
 * Selects the second payment option in a popup by enlarging tv_select_or, dimming tv_select_ok and
 * storing 2.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import android.widget.TextView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

class SelectPayTypeTwoListener(private val pop: EasyPopup, private val payType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Sizes and alphas are the reverse of SelectPayTypeOneListener's, swapping which label
        // stands out.
        pop.contentView.findViewById<TextView>(R.id.tv_select_ok).apply { alpha = 0.6f;textSize = 14f }
        pop.contentView.findViewById<TextView>(R.id.tv_select_or).apply { alpha = 1f;textSize = 16f }
        payType.element = 2
    }
}
