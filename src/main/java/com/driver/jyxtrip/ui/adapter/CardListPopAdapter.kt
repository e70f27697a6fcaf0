/*
 * Binds each bank entry's bankName and code into a compact card row. Unlike the other adapters
 * here, item is declared non-null, so no null check or assertion is used.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.MyBank
import kotlinx.android.synthetic.main.item_card_list_pop.view.*

class CardListPopAdapter : BaseRvAdapter<MyBank>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: MyBank) {
        holder?.itemView?.run {
            tv_card_name.text = item.bankName
            tv_card_num.text = item.code
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_card_list_pop
}
