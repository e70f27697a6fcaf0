/*
 * Multi-select chip list: each position held in mutableList is drawn highlighted, and getSelectStr
 * joins the data strings at those positions into one comma-separated value. Rows outside
 * mutableList get the grey outlined style.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class CarMoneytypeMoreAdapter : BaseRvAdapter<String>() {
    /**
     * Holds positions, not values; each must be a valid index into data, or data[it] in
     * getSelectStr throws.
     */
    var mutableList = arrayListOf<Int>()
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.let {
            if (mutableList.contains(holder.adapterPosition)) {
                it.findViewById<TextView>(R.id.tv_money_car).textColor(it.context, R.color.white)
                it.findViewById<TextView>(R.id.tv_money_car)
                    .setBackgroundResource(R.drawable.bg_main_back_2)
            } else {
                it.findViewById<TextView>(R.id.tv_money_car).textColor(it.context, R.color.color_727272)
                it.findViewById<TextView>(R.id.tv_money_car)
                    .setBackgroundResource(R.drawable.bg_stroke_gray_2)
            }
            it.findViewById<TextView>(R.id.tv_money_car).text = item

        }
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_car_money
    }

    fun getSelectStr(): String {
        // Strings are joined in the list's order, so positions 2 then 0 give data[2] + "," +
        // data[0], and a repeated position repeats its text. An empty list returns "".
        var str = ""
        mutableList?.forEach {
            str = if (str.isEmpty()) {
                data[it]
            } else {
                str + "," + data[it]
            }
        }
        // "不限" alone means no filter
        return if (str == "不限") {
            ""
        } else str
    }

}
