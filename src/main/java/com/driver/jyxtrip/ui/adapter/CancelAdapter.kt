/*
 * Lists a fixed set of cancellation reasons as radio-style rows. The labels and the row count come
 * from array rather than from the adapter's data, and the row whose position equals selectPosition
 * shows the selected icon.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.BaseBean
import kotlinx.android.synthetic.main.item_reassign.view.*

class CancelAdapter : BaseRvAdapter<BaseBean>() {

    var array = arrayListOf("客户原因", "个人事务", "身体不适", "车辆维修", "其他")

    // -1 matches no adapter position, so every row starts with the unselected icon.
    var selectPosition = -1

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: BaseBean?) {
        holder?.itemView?.run {
            tv_content.text = array[holder.adapterPosition]
            if (selectPosition == holder.adapterPosition) {
                iv_select.setImageResource(R.mipmap.icon_raidobutton_selected)
            } else {
                iv_select.setImageResource(R.mipmap.icon_raidobutton)
            }
        }
    }

    override fun getDataItemCount() = array.size

    override fun getLayoutResId(viewType: Int) = R.layout.item_reassign
}
