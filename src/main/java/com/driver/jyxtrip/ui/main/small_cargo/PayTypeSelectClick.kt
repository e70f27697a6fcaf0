/*
 * Marks the first payment option as chosen in the shared popup. It highlights tv_select_ok and
 * dims tv_select_or.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.find

/**
 * Selects payment type 1.
 */
class PayTypeSelectClick(private val pop: EasyPopup,
                         private val payType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The chosen option is drawn fully opaque at 16sp and the other at 60% alpha and 14sp.
        // TextView.textSize uses sp.
        pop.contentView.find<TextView>(R.id.tv_select_ok).alpha = 1f
        pop.contentView.find<TextView>(R.id.tv_select_ok).textSize = 16f
        pop.contentView.find<TextView>(R.id.tv_select_or).alpha = 0.6f
        pop.contentView.find<TextView>(R.id.tv_select_or).textSize = 14f
        // MoneyTypeClick reads this shared IntRef when the popup is confirmed.
        payType.element = 1

    }
}
