package com.driver.jyxtrip.ui.driver_server

internal object CarBuyActivitySetOnclick5Noop2 : (Int) -> Unit{
    /**
     * The given index is ignored; no state changes.
     */
    override fun invoke(i: Int) {
    }

}
