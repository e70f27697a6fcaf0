package com.driver.jyxtrip.ui.to_city

object MoneyTypeDialogNoOp2 : () -> Unit {
    /**
     * Empty () -> Unit; invoking it has no effect.
     */
    override fun invoke() {
    }
}
