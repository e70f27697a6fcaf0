/*
 * Shows a fixed number of rows with the item_start layout, and onBindItem leaves each row as laid
 * out.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class StartAdapter(val num: Double) : BaseRvAdapter<String>() {

    /**
     * The row count comes from num truncated toward zero, so 4.7 gives 4 rows.
     */
    override fun getDataItemCount(): Int = num.toInt()

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_start

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {

    }

}
