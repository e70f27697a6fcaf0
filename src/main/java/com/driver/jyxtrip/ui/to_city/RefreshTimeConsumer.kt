/*
 * Passes waitTime plus each emitted tick to click, so waitTime 30 and tick 5 give 35.
 */
package com.driver.jyxtrip.ui.to_city

import io.reactivex.functions.Consumer

class RefreshTimeConsumer(private val waitTime: Int, private val click: (Int) -> Unit) :
    Consumer<Long> {
    override fun accept(tick: Long) {
        click((waitTime + tick).toInt())
    }
}
