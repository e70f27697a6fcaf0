/*
 * Hides the keyboard and opens a time picker whose range runs from about fifty years back until
 * now, starting at now.
 */
package com.driver.jyxtrip.ui.driver_server

import cn.sinata.xldutils.utils.hideKeyboard
import java.util.Calendar

internal class ChangeCarCompanyTimeClickHandler(val activity: SellCarSendActivity) : () -> Unit {
    override fun invoke() {
        activity.window.decorView.hideKeyboard()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // Moves the start back 50 years of 365 days (1,576,800,000,000 ms); the end keeps the
        // current time.
        startCalendar.timeInMillis = System.currentTimeMillis() - 50 * 365 * 24 * 3600L * 1000
        activity.showTime(startCalendar, endCalendar, Calendar.getInstance(), ChangeCarCompanyTimeSelectedHandler(this))
    }
}
