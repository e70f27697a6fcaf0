/*
 * Lists the name of each site item, drawing the row at selectPosition in the highlight colour and
 * all others in dark grey. selectPosition starts at 0, so the first row is highlighted until the
 * caller changes it and refreshes.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.AlLSiteBeanItem

import kotlinx.android.synthetic.main.item_province_site.view.*

class ProvinceSiteAdapter : BaseRvAdapter<AlLSiteBeanItem>() {
    //当前选中位置
    var selectPosition = 0

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_province_site

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: AlLSiteBeanItem?) {
        holder?.itemView?.run {
            // A null item throws here because of the non-null assertion.
            tv_name_site.text = item!!.name
            tv_name_site.textColor(context, if (holder.adapterPosition == selectPosition) R.color.color_3090E9 else R.color.black_333333)
        }
    }
}
