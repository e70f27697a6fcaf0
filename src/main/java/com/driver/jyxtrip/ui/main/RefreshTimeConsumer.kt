/*
 * Adds each emitted tick to the starting wait time and passes the sum on; for example, 30 plus
 * tick 5 gives 35.
 */
package com.driver.jyxtrip.ui.main

import io.reactivex.functions.Consumer

class RefreshTimeConsumer(private val waitTime:Int,private val click:(Int)->Unit):Consumer<Long> {
    override fun accept(aLong: Long) {
        click(waitTime+aLong.toInt())
    }
}
