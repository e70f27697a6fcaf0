package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import kotlin.jvm.internal.Ref

class PresetPriceClickListener(private val viewRef: Ref.ObjectRef<View>, private val adapter: Ref.ObjectRef<CarMoneySelectAdapter>) : BaseRvAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // The start and end arrays are read at the same position, so they must line up item for
        // item.
        viewRef.element.findViewById<EditText>(R.id.et_money_low).setText(adapter.element.arraPriceStart[position])
        viewRef.element.findViewById<EditText>(R.id.et_money_tall).setText(adapter.element.arraPriceEnd[position])
        // This must run after both setText calls, because those calls fire the text watchers that
        // reset the selection to -1.
        adapter.element.select = position
        adapter.element.notifyDataSetChanged()
    }
}
