package com.driver.jyxtrip.ui.main.add_order

/**
 * Invoking it does nothing and returns immediately without touching the activity.
 */
internal object NoOpAction6 {
    operator fun invoke() {
    }
}
