/*
 * When a preset price row is tapped, copies that row's start and end prices into the popup's low
 * and high fields. It then records the row as selected and redraws the adapter.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import kotlin.jvm.internal.Ref

class PresetPriceClickListener(private val popupView: View, private val adapter: CarMoneySelectAdapter) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // arraPriceStart and arraPriceEnd are indexed by the same position, so each must hold an
        // entry for every row.
        popupView.findViewById<EditText>(R.id.et_money_low).setText(adapter.arraPriceStart[position])
        popupView.findViewById<EditText>(R.id.et_money_tall).setText(adapter.arraPriceEnd[position])
        adapter.select = position
        adapter.notifyDataSetChanged()
    }
}
