/*
 * Lists LineBean.DataBeanX entries in item_line rows, showing only the name of each entry.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.LineBean

import kotlinx.android.synthetic.main.item_line.view.*

class LineAdapter : BaseRvAdapter<LineBean.DataBeanX>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: LineBean.DataBeanX?) {
        holder?.itemView?.run {
            // item!! throws if a null entry reaches the binder; a null holder skips the row.
            tv_name.text=item!!.name
        }
    }

    override fun getLayoutResId(viewType: Int)= R.layout.item_line

}
