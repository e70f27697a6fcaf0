/*
 * Lists additional fees as read-only rows of name and amount, with the amount shown as its string
 * form followed by 元.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AdditionalFee

import kotlinx.android.synthetic.main.item_money_over.view.*

class MoneyOverAdapter : BaseRvAdapter<AdditionalFee>()  {
    override fun onBindItem(
        holder: BaseViewHolder?,
        view: View?,
        item: AdditionalFee?
    ) {
        holder?.itemView?.run {
            tv_holiday_name.text = item?.name
            // toString turns the amount into text of whatever type it has before the suffix is
            // added.
            et_holiday_money.text =  item?.amount.toString() +"元"
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_money_over


}
