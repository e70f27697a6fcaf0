/*
 * Shows province, city or district names in one list, choosing the bean class from the type given
 * at construction. Tapping a row recolours its name by comparing the row's current position with
 * selectPosition.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import android.widget.TextView

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

/**
 * type must be 1, 2 or 3 and must match the element class in data. A mismatch makes the cast
 * throw, and any other value leaves tv_name unbound.
 */
class SelectCityAdapter(val type: Int) :
    BaseRvAdapter<Any>() {
    var selectPosition: Int = 0
    var selectStr: String = ""

    /**
     * One row per entry of the data list.
     */
    override fun getDataItemCount(): Int = data.size

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: Any?) {
        holder?.let {
            if (type == 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    (item as ProvinceBean).name
            }

            if (type == 2) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    (item as CityBean).name
            }

            if (type == 3) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    (item as DistrictBean).name
            }

            // selectPosition is read when the tap happens, not at bind time. With selectPosition
            // 0, tapping row 0 turns its name black and tapping row 2 turns it main_yellow.
            holder.itemView.setOnClickListener {
                if (selectPosition == holder.adapterPosition) {
                    holder.itemView.findViewById<TextView>(R.id.tv_name).textColor(
                        context,
                        R.color.black
                    )
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_name).textColor(
                        context,
                        R.color.main_yellow
                    )
                }
            }
        }
    }
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_server_mode
}
