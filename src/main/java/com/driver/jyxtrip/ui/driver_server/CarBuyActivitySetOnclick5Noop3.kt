package com.driver.jyxtrip.ui.driver_server

internal object CarBuyActivitySetOnclick5Noop3 : (Int) -> Unit{
    /**
     * Receives an index and leaves everything unchanged.
     */
    override fun invoke(i: Int) {
    }

}
