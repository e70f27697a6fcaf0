/*
 * Checks that DateUtil turns formatted text into milliseconds and back, names the weekday, and
 * gives 0 for text that does not fit the pattern. Also checks that parserTime differences give
 * whole days.
 */
package com.driver.jyxtrip.utils

import com.driver.mask_talk.utils.parserTime
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilTest {

    @Test
    fun textAndMillisConvertBothWays() {
        val millis = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", "2023-05-06 07:08:09")
        assertEquals("2023/05/06", DateUtil.getTime("yyyy/MM/dd", millis))
        // The extra true argument still yields the same text for this pattern.
        assertEquals("2023/05/06", DateUtil.getTime("yyyy/MM/dd", millis, true))
        assertEquals("05月06日 07:08", DateUtil.getTime("MM月dd日 HH:mm", millis))
        assertEquals("星期六", DateUtil.getWeek(millis))
        // Text shorter than the pattern gives 0 and not an exception.
        assertEquals(0L, DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", "2023-05-06"))
    }

    @Test
    fun idCardValidityDaysComeFromParsedDates() {
        // The difference in milliseconds divided by 86,400,000, the milliseconds in a day.
        val days = (parserTime("2023-03-02", "yyyy-MM-dd") - parserTime("2023-01-01", "yyyy-MM-dd")) / (1000 * 60 * 60 * 24)
        assertEquals(60L, days)
    }
}
