/*
 * Click listener that closes the given EasyPopup whatever view was clicked.
 */
package com.driver.jyxtrip.ui.to_city

import android.view.View
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class PopupDismissListener(private val pop: EasyPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        pop.dismiss()
    }
}
