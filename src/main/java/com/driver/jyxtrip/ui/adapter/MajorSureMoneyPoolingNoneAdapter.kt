/*
 * Lists additional fees as read-only rows of name and amount, with the amount followed by 元. Only
 * the first row is counted until isShowAll is turned on.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AdditionalFee

import kotlinx.android.synthetic.main.item_major_sure_money_pooling_none.view.*

class MajorSureMoneyPoolingNoneAdapter : BaseRvAdapter<AdditionalFee>() {
    override fun onBindItem(
        holder: BaseViewHolder?,
        view: View?,
        item: AdditionalFee
    ) {
        holder?.itemView?.run {
            tv_long_go_name.text = item.name
            et_long_go_money.text = "${item.amount}元"
        }
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_major_sure_money_pooling_none


    // Setting this does not redraw the list, so whoever changes it must notify the adapter before
    // the new row count is used.
    var isShowAll: Boolean = false

    // Only the first row is shown until isShowAll is set
    override fun getDataItemCount(): Int {
        return if (isShowAll) {
            super.getDataItemCount()
        } else 1
    }


}
