/*
 * Handles clicks on the price popup's preset list. It marks the tapped row as selected, redraws
 * the list, and copies that row's start and end prices into the low and high fields.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter

class CarMoneyItemClickListener(private val adapter: CarMoneySelectAdapter, private val popupView: View) : BaseRvAdapter.OnItemClickListener {

    override fun onItemClick(view: View?, position: Int) {
        adapter.select = position
        adapter.notifyDataSetChanged()
        popupView.findViewById<EditText>(R.id.et_money_low).setText(adapter.arraPriceStart[position])
        popupView.findViewById<EditText>(R.id.et_money_tall).setText(adapter.arraPriceEnd[position])
    }

}
