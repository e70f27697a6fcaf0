/*
 * Shows a single-choice list of strings: the row at selectPosition gets a visible check icon and
 * yellow text. Tapping any row moves the selection and redraws the whole list.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_server_mode.view.*

class ColorOnlyAdapter : BaseRvAdapter<String>() {
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_server_mode

    // Starts at the first row, so one item counts as selected before any tap.
    var selectPosition=0

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        if (holder != null) {
            holder.itemView.iv_select.gone()
            holder.itemView.tv_name.text=item!!
            if (selectPosition== holder.adapterPosition){
                holder.itemView.iv_select.visible()
                holder.itemView.tv_name.textColor(context,R.color.main_yellow)
            }else{
                holder.itemView.iv_select.gone()
                holder.itemView.tv_name.textColor(context,R.color.black)
            }
            holder.itemView.setOnClickListener{
                selectPosition= holder.adapterPosition
                notifyDataSetChanged()
            }
        }


    }

    // Returns the selected string itself, so selectPosition must index into data.
    val selectId: String get() {
        return data[selectPosition]
    }

}
