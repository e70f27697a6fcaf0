/*
 * Turns a no-argument action into a string callback that ignores the reply.
 */
package com.driver.jyxtrip.ui.main.small_cargo

class NumberCargoCallback(val click: () -> Unit) : ((String) -> Unit) {
    override fun invoke(result: String) {
        click.invoke()
    }
}
