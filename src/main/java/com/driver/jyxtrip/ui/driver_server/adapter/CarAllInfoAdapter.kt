/*
 * Shows car detail values in rows, each labelled by the label at the same position in a fixed
 * list.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_car_all_info.view.*

class CarAllInfoAdapter : BaseRvAdapter<String>() {
    // Labels are matched to items by index, so the data must be supplied in this exact order of
    // thirteen fields.
    var array = arrayListOf(
        "所属厂商",
        "表显里程",
        "排量",
        "变速箱",
        "牌照地",
        "过户数",
        "级别",
        "剩余营运时间",
        "营运车辆更新时间",
        "上牌时间",
        "交强险到期时间",
        "年检到期时间",
        "商业险到期时间"
    )

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.apply {
            tv_value_car_info.text = item!!
            // The row's adapter position picks the label, pairing item n with label n.
            tv_name.text=array[holder.adapterPosition]
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_car_all_info
}
