/*
 * Wraps a no-argument failure callback as a String callback that ignores its result text.
 */
package com.driver.jyxtrip.ui.main

class CallStatueClickFailFunction(private val clickFail:()->Unit):((String) -> Unit) {
    override fun invoke(result: String) {
        clickFail()
    }

}
