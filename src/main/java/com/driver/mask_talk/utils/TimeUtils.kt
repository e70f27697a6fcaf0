package com.driver.mask_talk.utils

import java.text.SimpleDateFormat
import java.util.Locale

/** Parses time with pattern into epoch milliseconds; 0 when it does not match. */
fun parserTime(time: String, pattern: String): Long =
        try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(time)?.time ?: 0L
        } catch (e: java.text.ParseException) {
            0L
        }
