/*
 * Clears the price popup back to no filter. It empties the shared holders and both text fields and
 * sets the preset selection to -1 so no grid cell is marked. Nothing reaches the car list until
 * confirm is tapped.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter

import kotlin.jvm.internal.Ref

internal class SearchPriceResetAction(
    val startTransferPrice: Ref.ObjectRef<String>,
    val endTransferPrice: Ref.ObjectRef<String>,
    val adapter: CarMoneySelectAdapter,
    val view: View
) : () -> Unit {
    override fun invoke() {
        startTransferPrice.element = ""
        endTransferPrice.element = ""
        adapter.select = -1
        adapter.notifyDataSetChanged()
        view.findViewById<EditText>(R.id.et_money_low).setText("")
        view.findViewById<EditText>(R.id.et_money_tall).setText("")
    }
}
