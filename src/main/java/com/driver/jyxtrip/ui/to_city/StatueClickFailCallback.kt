/*
 * Wraps a no-argument failure action as a string callback, discarding the message.
 */
package com.driver.jyxtrip.ui.to_city

class StatueClickFailCallback(private val clickFail: () -> Unit) : (String) -> Unit {
    override fun invoke(msg: String) {
        clickFail.invoke()
    }

}
