/*
 * Click listener that only dismisses the EasyPopup it was built with.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class DismissPopupClick(private val pop: EasyPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        pop.dismiss()
    }
}
