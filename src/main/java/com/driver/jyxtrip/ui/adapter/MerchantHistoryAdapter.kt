/*
 * Shows one row per history entry: the name and phone share one text view and the write-off time
 * fills another.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MerchantHistory

import kotlinx.android.synthetic.main.item_merchant_history.view.*

class MerchantHistoryAdapter : BaseRvAdapter<MerchantHistory>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MerchantHistory?) {
        holder?.itemView?.run {
            // item!! throws if a null item is bound, and the name and phone are joined with a
            // single space.
            tv_name.text = "${item!!.name} ${item.phone}"
            tv_time.text = item.writeOffTime
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_merchant_history


}
