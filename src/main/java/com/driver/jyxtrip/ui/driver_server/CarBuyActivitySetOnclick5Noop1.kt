package com.driver.jyxtrip.ui.driver_server

internal object CarBuyActivitySetOnclick5Noop1 : (Int) -> Unit{
    /**
     * Takes an index and does nothing with it.
     */
    override fun invoke(i: Int) {
    }

}
