package com.driver.jyxtrip.utils

import com.driver.mask_talk.utils.parserTime
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilTest {

    @Test
    fun textAndMillisConvertBothWays() {
        val millis = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", "2023-05-06 07:08:09")
        assertEquals("2023/05/06", DateUtil.getTime("yyyy/MM/dd", millis))
        assertEquals("05月06日 07:08", DateUtil.getTime("MM月dd日 HH:mm", millis))
        assertEquals("星期六", DateUtil.getWeek(millis))
        assertEquals(0L, DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", "2023-05-06"))
    }

    @Test
    fun recentTimesReadAsTimeAgo() {
        val now = System.currentTimeMillis()
        assertEquals("刚刚", DateUtil.getTime("yyyy/MM/dd", now - 10_000, true))
        assertEquals("5分钟前", DateUtil.getTime("yyyy/MM/dd", now - 5 * 60_000 - 1_000, true))
        assertEquals("3小时前", DateUtil.getTime("yyyy/MM/dd", now - 3 * 3_600_000 - 1_000, true))
        val old = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", "2020-01-02 03:04:05")
        assertEquals("2020/01/02", DateUtil.getTime("yyyy/MM/dd", old, true))
    }

    @Test
    fun idCardValidityDaysComeFromParsedDates() {
        val days = (parserTime("2023-03-02", "yyyy-MM-dd") - parserTime("2023-01-01", "yyyy-MM-dd")) / (1000 * 60 * 60 * 24)
        assertEquals(60L, days)
    }
}
