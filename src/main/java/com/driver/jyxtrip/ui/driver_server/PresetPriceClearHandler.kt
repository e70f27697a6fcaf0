package com.driver.jyxtrip.ui.driver_server

import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import kotlin.jvm.internal.Ref

class PresetPriceClearHandler(private val adapter: Ref.ObjectRef<CarMoneySelectAdapter>) : (String) -> Unit {
    override fun invoke(text: String) {
        // Any edit, including clearing the field, drops the preset highlight so it never
        // contradicts typed prices.
        adapter.element.select = -1
        adapter.element.notifyDataSetChanged()
    }
}
