/*
 * Shows each line's name in item_select_line. The item must be non-null because of the !!, while a
 * missing holder or view silently skips binding.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.TextView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.LineBean

class SelectLineAdapter : BaseRvAdapter<LineBean.DataBeanX>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: LineBean.DataBeanX?) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_line_name)?.text = item!!.name
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_line
}
