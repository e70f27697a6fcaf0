/*
 * Provides a shared no-argument action that does nothing when invoked.
 */
package com.driver.jyxtrip.ui.to_city

object MoneyTypeEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
