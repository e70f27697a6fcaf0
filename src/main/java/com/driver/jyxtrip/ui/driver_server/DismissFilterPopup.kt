/*
 * Closes the filter popup without applying anything, after calling the activity's allFailse with
 * null.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class DismissFilterPopup(
    private val outer: CarBuySearchMoreAction,
    private val pop: EasyPopup
) : () -> Unit {
    override fun invoke() {
        outer.activity.allFailse(null)
        pop.dismiss()
    }
}
