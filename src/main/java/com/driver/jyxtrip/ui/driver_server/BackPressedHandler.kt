/*
 * Back-press callback whose invoke has an empty body, so calling it does nothing.
 */
package com.driver.jyxtrip.ui.driver_server

internal object BackPressedHandler : () -> Unit {
    override fun invoke() {

    }

}
