/*
 * Closes the price popup without copying typed bounds or the preset to the list fragment.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class SearchPriceDismissAction(
    val outerThis: SearchPricePopupAction,
    val pop: EasyPopup
) : () -> Unit {
    override fun invoke() {
        outerThis.activity.allFailse(null)
        pop.dismiss()
    }
}
