/*
 * Hides the keyboard, then opens the activity's city popup with a CityPickedHandler that takes the
 * chosen place.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard

internal class CityPickClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        activity.showCityPop(CityPickedHandler(this))
    }
}
