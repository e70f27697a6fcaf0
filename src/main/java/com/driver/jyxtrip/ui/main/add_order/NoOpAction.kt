/*
 * Singleton callable that does nothing when invoked, for slots needing an action.
 */
package com.driver.jyxtrip.ui.main.add_order

internal object NoOpAction {
    operator fun invoke() {
    }
}
