/*
 * Lists City names using the same row layout as the province list. The row at selectPosition gets
 * the highlight colour and the others get dark grey. It starts at 0, so the first city is
 * highlighted until the caller updates it and refreshes.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.City

import kotlinx.android.synthetic.main.item_province_site.view.*

class ProvinceSiteDetailAdapter : BaseRvAdapter<City>() {
    //当前选中位置
    var selectPosition = 0

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_province_site

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: City?) {
        holder?.itemView?.run {
            // A null item throws here because of the non-null assertion.
            tv_name_site.text = item!!.name
            tv_name_site.textColor(context, if (holder.adapterPosition == selectPosition) R.color.color_3090E9 else R.color.black_333333)
        }
    }
}
