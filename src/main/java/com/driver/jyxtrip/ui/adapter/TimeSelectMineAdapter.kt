/*
 * Shows dates as selectable cells, with each Calendar labelled as month and day in 月/日 form and no
 * weekday. The cell matching selectPosition gets white text on orange, and the others get dark
 * text on white. getAllDate produces seven consecutive days starting from the given moment, for a
 * caller to supply as data.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_time_select_mine.view.*

import java.util.Calendar

class TimeSelectMineAdapter : BaseRvAdapter<Calendar>() {

    /**
     * This is the adapter position of the highlighted cell, starting at the first. It takes effect
     * only when cells are bound again.
     */
    var selectPosition = 0

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_time_select_mine
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: Calendar?) {
        holder?.also {
            getWeekName(item!!)
            // MONTH is zero-based, so 5 March shows as "3月5日".
            it.itemView.tv_time.text = "${item.get(Calendar.MONTH) + 1}月${item.get(
                Calendar.DAY_OF_MONTH)}日"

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
        // Only the day of the year is compared with today.
        val isToday = item.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        if (isToday) return "今天"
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
     * 获取从指定日期起连续七天的日期
     */
    fun getAllDate(calendar: Calendar): List<Calendar> {
        val list = mutableListOf<Calendar>()
        for (i in 0..6) {
            val c = Calendar.getInstance()
            // For i = 6 the offset is 518,400,000 ms, which is six full days and still within Int
            // range. The start's time of day is kept.
            c.timeInMillis = calendar.timeInMillis + i * 24 * 3600 * 1000
            list.add(c)
        }
        return list
    }

}
