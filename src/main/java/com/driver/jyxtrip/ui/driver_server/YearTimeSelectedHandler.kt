/*
 * Writes the picked date into tv_year_time as yyyy-MM-dd text, reaching the activity through its
 * click handler.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.DateUtil
import java.util.Date

internal class YearTimeSelectedHandler(private val owner: YearTimeClickHandler) : (Date) -> Unit {
    override fun invoke(date: Date) {
        owner.activity.findViewById<TextView>(R.id.tv_year_time).text = DateUtil.getTime("yyyy-MM-dd", date.time)
    }
}
