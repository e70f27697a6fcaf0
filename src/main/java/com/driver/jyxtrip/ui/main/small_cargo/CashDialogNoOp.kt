/*
 * An action that does nothing, handed to DialogUtil.getDelAndSureDialog by MoneyTypeClick.
 */
package com.driver.jyxtrip.ui.main.small_cargo

object CashDialogNoOp : () -> Unit {
    override fun invoke() {
    }
}
