/*
 * Shows a shift's seat numbers and keeps the driver's picks as adapter positions in
 * selectPosition. On each bind a row turns grey if its seat is in haveContent, orange if its
 * position is picked, and white otherwise, and a tap toggles the position and redraws every row.
 * peopleStr and peopleStrAll read the picks back sorted by position: with data "1","2","3","4",
 * taps on rows 3 then 1 give "2,4" and "2号,4号".
 */
package com.driver.jyxtrip.ui.adapter

import android.graphics.Color
import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_select_number.view.*

/**
 * The seat numbers of a shift's car; seats in haveContent are taken and can't be picked, the others
 * toggle on a tap.
 */
class SelectNumberAdapter : BaseRvAdapter<String>() {
    //已被占用的座位号
    val haveContent = mutableListOf<String>()
    //选中的位置
    val selectPosition = mutableListOf<Int>()

    //选中的座位号，如 "2,3"
    val peopleStr: String
        get() = selectPosition.sorted().joinToString(",") { data[it] }

    //选中的座位，如 "2号,3号"
    val peopleStrAll: String
        get() = selectPosition.sorted().joinToString(",") { data[it] + "号" }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_select_number

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        if (holder == null || item == null) return
        val itemView = holder.itemView
        val position = holder.adapterPosition
        itemView.tv_number.text = item + "号"
        // Taken is checked first, so a taken seat stays grey even if its position is in
        // selectPosition.
        when {
            haveContent.contains(item) -> {
                itemView.tv_number.setBackgroundColor(Color.parseColor("#CCCCCC"))
                itemView.tv_number.setTextColor(Color.parseColor("#666666"))
            }
            selectPosition.contains(position) -> {
                itemView.tv_number.setBackgroundColor(Color.parseColor("#E59A00"))
                itemView.tv_number.setTextColor(Color.WHITE)
            }
            else -> {
                itemView.tv_number.setBackgroundColor(Color.WHITE)
                itemView.tv_number.setTextColor(Color.parseColor("#333333"))
            }
        }
        itemView.setOnClickListener {
            if (haveContent.contains(item)) return@setOnClickListener
            // On a MutableList<Int>, remove takes the value, so this drops the position itself
            // rather than the entry at that index.
            if (selectPosition.contains(position)) selectPosition.remove(position) else selectPosition.add(position)
            notifyDataSetChanged()
        }
    }
}
