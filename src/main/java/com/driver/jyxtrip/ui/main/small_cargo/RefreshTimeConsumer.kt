/*
 * Passes waitTime plus each emitted Long to click, so 30 and 5 give 35.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import io.reactivex.functions.Consumer

class RefreshTimeConsumer(private val waitTime: Int, private val click: (Int) -> Unit) : Consumer<Long> {

    override fun accept(value: Long?) {
        click((waitTime + value!!).toInt())
    }

}
