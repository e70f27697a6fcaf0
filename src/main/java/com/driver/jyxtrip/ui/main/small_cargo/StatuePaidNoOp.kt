/*
 * Empty follow-up passed to callStatue when paid state 12 resets to 5.
 */
package com.driver.jyxtrip.ui.main.small_cargo

object StatuePaidNoOp : () -> Unit {
    override fun invoke() {
    }
}
