/*
 * Hides the keyboard and opens a time picker from now until about fifty years ahead, starting at
 * now.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard
import java.util.Calendar

internal class YearTimeClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // 50 years of 365 days is 1,576,800,000,000 ms; the 3600L keeps the product in Long.
        endCalendar.timeInMillis = System.currentTimeMillis() + 50 * 365 * 24 * 3600L * 1000
        activity.showTime(startCalendar, endCalendar, Calendar.getInstance(), YearTimeSelectedHandler(this))
    }

}
