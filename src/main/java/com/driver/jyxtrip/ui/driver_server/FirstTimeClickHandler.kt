/*
 * Hides the keyboard and opens a time picker ranging from early 1950 until now, starting at now.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard
import java.util.Calendar

internal class FirstTimeClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // Calendar months count from zero, so month 1 here is February 1950; the time of day stays
        // as now.
        startCalendar.set(1950, 1, 1)
        endCalendar.timeInMillis = System.currentTimeMillis()
        activity.showTime(startCalendar, endCalendar, Calendar.getInstance(), FirstTimeSelectedHandler(this))
    }

}
