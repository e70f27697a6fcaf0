/*
 * Selects the first payment option in a popup by enlarging tv_select_ok, dimming tv_select_or and
 * storing 1.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import android.widget.TextView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

class SelectPayTypeOneListener(private val pop: EasyPopup, private val payType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        pop.contentView.findViewById<TextView>(R.id.tv_select_ok).apply { alpha = 1f;textSize = 16f }
        pop.contentView.findViewById<TextView>(R.id.tv_select_or).apply { alpha = 0.6f;textSize = 14f }
        // Stored in the IntRef so the code that created this listener can read the choice.
        payType.element = 1
    }

}
