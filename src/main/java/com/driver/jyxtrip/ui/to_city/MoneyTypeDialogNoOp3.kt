package com.driver.jyxtrip.ui.to_city

object MoneyTypeDialogNoOp3 : () -> Unit {
    /**
     * Empty () -> Unit; invoking it has no effect.
     */
    override fun invoke() {
    }
}
