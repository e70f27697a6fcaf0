package com.driver.jyxtrip.ui.main

/**
 * Empty callback for closing the "请确定是否收款？" dialog in MoneyTypeConfirmListener.
 */
internal object ReceiptCancelNoop : () -> Unit {

    override fun invoke() {
    }

}
