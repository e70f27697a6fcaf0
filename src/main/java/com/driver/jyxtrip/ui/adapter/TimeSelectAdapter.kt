/*
 * Shows dates as selectable cells. Each Calendar is shown as month/day above a weekday label, or
 * 今天 for the current day. The cell at selectPosition gets white text on orange, and the other
 * cells get dark text on white. getAllDate builds a six-day list that a caller can supply as data.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_time_select.view.*

import java.util.Calendar

/**
 * 时间选择
 */
class TimeSelectAdapter : BaseRvAdapter<Calendar>() {

    /**
     * This is the adapter position of the highlighted cell, starting at the first. A new value
     * changes colours only when cells are bound again.
     */
    var selectPosition = 0

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_time_select
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: Calendar?) {
        holder?.also {
            val week = getWeekName(item!!)
            // Calendar.MONTH counts from zero, so 5 March shows as "3/5" with the weekday on a
            // second line.
            it.itemView.tv_time.text = "${item.get(Calendar.MONTH) + 1}/${item.get(
                Calendar.DAY_OF_MONTH
            )}\n$week"

            if (selectPosition == it.adapterPosition) {
                it.itemView.tv_time.textColor(context, R.color.white)
                it.itemView.tv_time.setBackgroundResource(R.color.main_color_orange)
            } else {
                it.itemView.tv_time.textColor(context, R.color.black_333333)
                it.itemView.tv_time.setBackgroundResource(R.color.white)

            }
        }

    }

    private fun getWeekName(item: Calendar): String {
        // Only the day of the year is compared with the current date.
        val isToday = item.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        if (isToday) return "今天"
        // Calendar numbers the weekdays from SUNDAY = 1 to SATURDAY = 7.
        when (item.get(Calendar.DAY_OF_WEEK)) {
            1 -> return "周日"
            2 -> return "周一"
            3 -> return "周二"
            4 -> return "周三"
            5 -> return "周四"
            6 -> return "周五"
            7 -> return "周六"
            else -> return ""
        }
    }

    /**
     * 获取从指定日期起连续六天的日期
     */
    fun getAllDate(calendar: Calendar): List<Calendar> {
        val list = mutableListOf<Calendar>()
        for (i in 0..5) {
            val c = Calendar.getInstance()
            // Each step adds a fixed 86,400,000 ms and keeps the start's time of day. For i = 5
            // the offset is 432,000,000 ms, which is within Int range.
            c.timeInMillis = calendar.timeInMillis + i * 24 * 3600 * 1000
            list.add(c)
        }
        return list
    }

}
