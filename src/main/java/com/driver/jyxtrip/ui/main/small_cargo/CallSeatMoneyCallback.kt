/*
 * Adapts a no-argument action into a string callback and ignores the result.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class CallSeatMoneyCallback(val click: () -> Unit) : ((String) -> Unit) {
    override fun invoke(result: String) {
        click.invoke()
    }
}
