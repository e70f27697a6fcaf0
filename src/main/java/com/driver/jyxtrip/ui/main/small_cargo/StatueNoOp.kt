/*
 * Empty follow-up passed to callStatue when states 2 to 4 advance.
 */
package com.driver.jyxtrip.ui.main.small_cargo

object StatueNoOp : () -> Unit {
    override fun invoke() {
    }
}
