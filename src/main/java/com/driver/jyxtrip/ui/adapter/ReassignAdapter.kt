/*
 * Shows a fixed set of reassignment reasons, each with a radio icon, and ignores the data items
 * entirely. Both the row count and the text come from array. selectPosition starts at -1, so no
 * row shows as selected until the caller sets it.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.BaseBean

import kotlinx.android.synthetic.main.item_reassign.view.*

class ReassignAdapter : BaseRvAdapter<BaseBean>() {
    //当前选中位置
    var selectPosition = -1

    // The count follows array, so rows appear even when the data list is empty.
    override fun getDataItemCount(): Int = array.size
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_reassign
    
    var array = arrayListOf(
        "客户航班延误",
        "个人事务",
        "身体不适",
        "车辆维修",
        "其他"
    )
    
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: BaseBean?) {
        if (holder == null) return
        val itemView = holder.itemView
        // The position indexes array directly, so the rows keep the same order as the reasons in
        // the list.
        itemView.tv_content.text = array[holder.adapterPosition]
        if (selectPosition == holder.adapterPosition) {
            itemView.iv_select.setImageResource(R.mipmap.icon_raidobutton_selected)
        } else {
            itemView.iv_select.setImageResource(R.mipmap.icon_raidobutton)
        }
    }

}
