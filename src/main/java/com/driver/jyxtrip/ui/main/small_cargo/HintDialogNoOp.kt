/*
 * A stateless action whose invoke does nothing.
 */
package com.driver.jyxtrip.ui.main.small_cargo

object HintDialogNoOp : () -> Unit {
    override fun invoke() {
    }
}
