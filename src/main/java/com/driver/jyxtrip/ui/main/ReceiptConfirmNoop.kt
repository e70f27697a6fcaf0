/*
 * Callback that does nothing, passed by ReceiptSureAction as callStatue's third argument.
 */
package com.driver.jyxtrip.ui.main

internal object ReceiptConfirmNoop : () -> Unit {

    override fun invoke() {
    }

}
