/*
 * Fills item_income_detail rows from InComeDetailBean.DataBean entries, showing each entry's
 * amount, day and name.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.doubleTwo

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.InComeDetailBean

import kotlinx.android.synthetic.main.item_income_detail.view.*

class ImcomeDetailAdapter:BaseRvAdapter<InComeDetailBean.DataBean>(){
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: InComeDetailBean.DataBean?) {
        holder?.itemView?.run {
            // The amount is formatted with doubleTwo and prefixed with ¥. item!! throws on a null
            // entry, so the next lines can read item without checks.
            tv_money.text=  "¥"+item!!.amount.doubleTwo()
            tv_time.text=item.day
            tv_name.text=item.name
        }
    }
    override fun getLayoutResId(viewType: Int)= R.layout.item_income_detail

}
