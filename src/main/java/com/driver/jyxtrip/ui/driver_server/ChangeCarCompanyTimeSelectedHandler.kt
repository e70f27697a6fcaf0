/*
 * Writes the picked date into tv_time_change_car_company as yyyy-MM-dd text, reaching the activity
 * through its click handler.
 */
package com.driver.jyxtrip.ui.driver_server

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.utils.DateUtil
import java.util.Date

internal class ChangeCarCompanyTimeSelectedHandler(private val owner: ChangeCarCompanyTimeClickHandler) : (Date) -> Unit {
    override fun invoke(date: Date) {
        owner.activity.findViewById<TextView>(R.id.tv_time_change_car_company).text = DateUtil.getTime("yyyy-MM-dd", date.time)
    }
}
