/*
 * Closes the filter popup without applying anything, after the same allFailse(null) call the
 * confirm path makes.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class MoreFilterDismissAction(private val outer: CarMorePopupAction, private val  pop: EasyPopup) : () -> Unit {
    override fun invoke() {
        outer.activity.allFailse(null)
        pop.dismiss()
    }
}
