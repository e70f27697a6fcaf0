package com.driver.jyxtrip.ui.mine.money_bag

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

/**
 * The card popup's close area: dismisses the popup.
 */
internal class CloseClickHandler(
    private val pop: EasyPopup
) : () -> Unit {
    override fun invoke() {
        pop.dismiss()
    }
}
