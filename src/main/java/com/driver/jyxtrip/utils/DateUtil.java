package com.driver.jyxtrip.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Conversions between epoch milliseconds and date text. */
public class DateUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Formats epoch milliseconds with the pattern. */
    public static String getTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * With recent true, a time within the last day reads as "刚刚", "N分钟前" or "N小时前";
     * older times are formatted with the pattern.
     */
    public static String getTime(String pattern, long time, boolean recent) {
        if (recent) {
            long passed = System.currentTimeMillis() - time;
            if (passed >= 0 && passed < 60 * 1000L) {
                return "刚刚";
            }
            if (passed >= 0 && passed < 60 * 60 * 1000L) {
                return passed / (60 * 1000L) + "分钟前";
            }
            if (passed >= 0 && passed < 24 * 60 * 60 * 1000L) {
                return passed / (60 * 60 * 1000L) + "小时前";
            }
        }
        return getTime(pattern, time);
    }

    /** Parses the date text with the pattern into epoch milliseconds; 0 when it does not match. */
    public static long dateToStamp(String pattern, String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day of the week of the epoch milliseconds, as "星期一". */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
