package com.driver.jyxtrip.ui.driver_server

internal object CarBuyActivitySetOnclick5Noop4 : (Int) -> Unit{
    /**
     * Does nothing; the index argument is unused.
     */
    override fun invoke(i: Int) {
    }

}
