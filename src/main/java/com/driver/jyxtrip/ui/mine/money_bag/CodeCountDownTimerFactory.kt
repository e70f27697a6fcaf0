/*
 * Makes a new 60-second countdown for the code view that ticks once per second.
 */
package com.driver.jyxtrip.ui.mine.money_bag

internal class CodeCountDownTimerFactory(
    private val activity: ApplyMoneyActivity
) : () -> CodeCountDownTimer {
    override fun invoke() = CodeCountDownTimer(
        activity,
        60000L,
        1000L
    )
}
