package com.driver.jyxtrip.ui.main.add_order

/**
 * Invoking it does nothing; calling it any number of times is harmless.
 */
internal object NoOpAction5 {
    operator fun invoke() {
    }
}
