/*
 * Wraps a no-argument action as a string callback and discards the result text.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class CallStatueCallback(val click: () -> Unit) : (String) -> Unit {
    override fun invoke(result: String) {
        click.invoke()
    }
}
