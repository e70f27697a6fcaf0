/*
 * Closes the card-selection popup when the bank card request fails; the message is ignored.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class CardListFailedHandler(
    private val pop: EasyPopup
): (String) -> Unit {
    override fun invoke(msg: String) {
        pop.dismiss()
    }

}
