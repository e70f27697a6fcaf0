/*
 * Wraps a no-argument function as a string callback, discarding the response.
 */
package com.driver.jyxtrip.ui.to_city

class ChangeLocationCallback(private val function: () -> Unit) : (String) -> Unit {
    override fun invoke(response: String) {
        function.invoke()
    }

}
