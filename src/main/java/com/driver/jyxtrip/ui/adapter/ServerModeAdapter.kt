/*
 * Lists mode names as plain strings with multi-select: each tap toggles the row's position in
 * selectPosition and restyles only that row, while onBindItem redraws rows from the same list.
 * allMode and allModeStr read selectPosition afterwards and build comma-separated results, the
 * first from 1-based positions and the second from the names in data.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible
import cn.sinata.xldutils.utils.gone

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_server_mode.view.*

import java.util.ArrayList

/**
 * 总选择的服务模式adapter
 */
class ServerModeAdapter : BaseRvAdapter<String>() {


    var array: ArrayList<String>? = null

    /**
     * Positions in tap order; allMode and allModeStr keep that order.
     */
    var selectPosition = mutableListOf<Int>()
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
        holder?.run {
            // Every bind draws the row as selectPosition has it, so a recycled view keeps nothing
            // of its last row. The click handler then changes tick and colour.
            itemView.iv_select.visibility = if (selectPosition.contains(adapterPosition)) View.VISIBLE else View.GONE
            itemView.tv_name.textColor(context, if (selectPosition.contains(adapterPosition)) R.color.main_yellow else R.color.black)
            itemView.tv_name.text = item
            itemView.setOnClickListener {
                when {
                    // A position is added only when absent, so the list never holds duplicates,
                    // which the first() tests in both getters depend on.
                    selectPosition.contains(adapterPosition) -> {//包含
                        selectPosition.remove(adapterPosition)
                        itemView.iv_select.gone()
                        itemView.tv_name.textColor(context, R.color.black)
                    }
                    else -> {
                        selectPosition.add(adapterPosition)
                        itemView.iv_select.visible()
                        itemView.tv_name.textColor(context, R.color.main_yellow)
                    }
                }
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_server_mode

    /**
     * Each position is shifted up by one and joined with commas; taps on positions 2 then 0 give
     * "3,1", and no selection gives an empty string.
     */
    val allMode: String get() {
        return selectPosition
                .fold("") { total, next ->
                    val allMode = next + 1
                    if (next == selectPosition.first()) "$total${allMode}" else "$total,${allMode}"
                }
    }

    /**
     * The first element replaces the empty start value and each later name is appended after a
     * comma; with data ["a", "b", "c"] and taps on 2 then 0 this gives "c,a".
     */
    val allModeStr: String get() {
        return selectPosition
                .fold("") { total, next ->
                    if (next == selectPosition.first()) data[next] else "$total,${data[next]}"
                }
    }
}
