package com.driver.jyxtrip.ui.pub

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

/**
 * Closes the sex popup without changing the selection.
 */
class SexPopupCancelListener(val pop: EasyPopup) : View.OnClickListener{
    override fun onClick(v: View) {
        pop.dismiss()
    }
}
