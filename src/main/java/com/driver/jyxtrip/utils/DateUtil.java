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

    /** Formats the time with the pattern; inMillis tells whether it is in milliseconds or in seconds. */
    public static String getTime(String pattern, long time, boolean inMillis) {
        return getTime(pattern, inMillis ? time : time * 1000);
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
