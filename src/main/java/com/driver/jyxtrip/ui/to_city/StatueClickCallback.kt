/*
 * Wraps a no-argument action as a string callback that ignores its argument.
 */
package com.driver.jyxtrip.ui.to_city

class StatueClickCallback(private val click: () -> Unit) : (String) -> Unit {
    override fun invoke(response: String) {
        click.invoke()
    }

}
