/*
 * Wraps a popup so that invoking this function dismisses it.
 */
package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class AddCityOrderDismissPopupCallback(private val pop: EasyPopup) : Function0<Unit> {
    override fun invoke() {
        pop.dismiss()
    }
}
