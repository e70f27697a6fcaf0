/*
 * Binds each job posting to a card with a title, a salary line and a nested chip row of welfare
 * labels. Every bind builds a new ChipsLayoutManager and a new JobLabelAdapter for the inner list,
 * so a recycled card never keeps the previous job's labels. The salary text is set first, then
 * replaced by a negotiable notice when both salary bounds are zero.
 */
package com.driver.jyxtrip.ui.driver_server.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.doubleTwo
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.ServerWorkData

class MainJobAdapter : BaseRvAdapter<ServerWorkData>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: ServerWorkData?) {
        holder?.itemView?.let { v ->
            val manager =
                ChipsLayoutManager.newBuilder(v.context).setChildGravity(Gravity.CENTER)
                    .setScrollingEnabled(true).setMaxViewsInRow(7).setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).withLastRow(true).build()
            v.findViewById<RecyclerView>(R.id.recycler_view_label).layoutManager = manager

            val adapter = JobLabelAdapter()
            // The split is skipped for an empty string, because split(",") on "" returns one empty
            // element that would show as a blank chip.
            if (item!!.welfare.isNotEmpty()) {
                adapter.data.addAll(item.welfare.split(","))
            }

            v.findViewById<RecyclerView>(R.id.recycler_view_label).adapter = adapter
            v.findViewById<TextView>(R.id.tv_name).text = item.title
            // The start salary is printed as-is, while only the end value passes through
            // doubleTwo.
            v.findViewById<TextView>(R.id.tv_money).text =
                "${item.startSalaryValue}-${item.getendSalary().doubleTwo()}元/月"
            // When both bounds are 0.0, this replaces the range set just above, so a posting
            // without a salary never shows a zero range.
            if (item.startSalaryValue == 0.0 && item.getendSalary() == 0.0) {
                v.findViewById<TextView>(R.id.tv_money).text = "薪资面议"
            }
        }
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_main_job
    }
}
