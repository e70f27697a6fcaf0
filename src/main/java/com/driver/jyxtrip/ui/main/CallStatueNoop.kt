package com.driver.jyxtrip.ui.main

/**
 * Empty callback, passed as the failure callback of callStatue in MoneyTypeConfirmListener.
 */
internal object CallStatueNoop : () -> Unit {

    override fun invoke() {
    }

}
