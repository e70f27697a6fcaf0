/*
 * Shows each string in data as a chip, using the same item layout as the price chips, with one
 * position highlighted by select. Labels come from the bound item, so the number of rows follows
 * data.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class CarMoneytypeAdapter : BaseRvAdapter<String>() {
    /**
     * The chip at this position gets white text on the filled background, and every other chip
     * gets grey text on an outlined background.
     */
    var select = 0
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.let {
            // Both branches set colour and background, so a recycled row never keeps a stale
            // highlight.
            if (holder.adapterPosition == select) {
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
}
