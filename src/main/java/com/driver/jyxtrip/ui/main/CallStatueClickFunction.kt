/*
 * Wraps a no-argument click callback as a String callback that discards its result text.
 */
package com.driver.jyxtrip.ui.main

class CallStatueClickFunction(private val click:()->Unit):((String) -> Unit) {
    override fun invoke(result: String) {
        click()
    }

}
