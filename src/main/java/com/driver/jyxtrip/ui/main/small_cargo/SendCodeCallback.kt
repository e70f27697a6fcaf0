/*
 * Ignores the result string and runs the wrapped function on each call.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class SendCodeCallback(private val function: () -> Unit) : (String) -> Unit {
    override fun invoke(result: String) {
        function()

    }
}
