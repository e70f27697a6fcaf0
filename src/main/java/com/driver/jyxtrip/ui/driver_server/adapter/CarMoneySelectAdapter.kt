/*
 * Shows a fixed row of price-range chips and highlights the one at position select. The labels in
 * arraStr and the two price lists share indexes, so the chosen position also gives the lower and
 * upper price strings. getSelectByText maps a label back to that position.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

class CarMoneySelectAdapter : BaseRvAdapter<String>() {
    /**
     * Position of the highlighted chip, read on every bind, so a change shows only after the rows
     * are rebound.
     */
    var select = 0
    var arraStr: ArrayList<String> =
        arrayListOf("价格不限", "4万元以内", "4-6万元", "6-8万元", "8万元以上")

    /**
     * Index-aligned with arraStr and arraPriceEnd: position 2 gives "40000" here and "60000" in
     * arraPriceEnd.
     */
    var arraPriceStart = arrayListOf("", "0", "40000", "60000", "80000")
    var arraPriceEnd = arrayListOf("", "40000", "60000", "80000", "")

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.itemView?.let {
            if (holder.adapterPosition == select) {
                it.findViewById<TextView>(R.id.tv_money_car).textColor(it.context, R.color.white)
                it.findViewById<TextView>(R.id.tv_money_car)
                    .setBackgroundResource(R.drawable.bg_main_back_2)
            } else {
                it.findViewById<TextView>(R.id.tv_money_car).textColor(it.context, R.color.color_727272)
                it.findViewById<TextView>(R.id.tv_money_car)
                    .setBackgroundResource(R.drawable.bg_stroke_gray_2)
            }

            // Text is taken from arraStr by position, not from item, so labels do not depend on
            // the adapter's data.
            it.findViewById<TextView>(R.id.tv_money_car).text = arraStr[holder.adapterPosition]

        }
    }

    /**
     * Row count follows arraStr, so five rows are shown whatever the data list holds.
     */
    override fun getDataItemCount(): Int {
        return arraStr.size
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_car_money
    }

    fun getSelectByText(fragmentSelectStr: String): Int {
        arraStr.forEachIndexed { index, s ->
            if (s == fragmentSelectStr) {
                return index
            }
        }
        // A label not found in arraStr falls back to 0, the first chip.
        return 0
    }
}
