/*
 * Formats dates and reads the current time.
 */
package com.aldemex.fxj.fxjlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间
 */
public class TimeUtils {

    public static String dateToStr(Date date, String pattern) {
        // A new formatter is built for each call, using the default locale and device time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String getTodayDateStr() {
        // "Today" is taken in the device's time zone.
        return dateToStr(new Date(), "yyyy-MM-dd");
    }
}
