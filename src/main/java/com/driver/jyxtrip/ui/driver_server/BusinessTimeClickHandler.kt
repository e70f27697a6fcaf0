/*
 * Hides the keyboard and opens the activity's time picker, letting the user pick from now until
 * about fifty years ahead, starting at now.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard
import java.util.Calendar

internal class BusinessTimeClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // 50 * 365 * 24 = 438000 as Int; the 3600L turns the rest Long, so the result of
        // 1,576,800,000,000 ms does not overflow Int.
        endCalendar.timeInMillis = System.currentTimeMillis() + 50 * 365 * 24 * 3600L * 1000
        activity.showTime(startCalendar, endCalendar, Calendar.getInstance(), BusinessTimeSelectedHandler(this))
    }
}
