/*
 * As a text callback, it clears the price adapter's preset selection by setting it to -1 and
 * redraws the list.
 */
package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter

class PresetPriceClearHandler(private val adapter: CarMoneySelectAdapter) : (String) -> Unit {
    override fun invoke(text: String) {
        adapter.select = -1
        adapter.notifyDataSetChanged()
    }
}
