/*
 * Invoking an instance closes the popup passed in at construction.
 */
package com.driver.jyxtrip.ui.main.add_order

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class DismissPopupAction(private val pop: EasyPopup) {
    operator fun invoke() {
        pop.dismiss()
    }
}
