/*
 * Formats dates and measures distances in calendar days in the device's time zone, using
 * SimpleDateFormat with Locale.CHINA. Day arithmetic goes through dayNumber, which turns a
 * timestamp into a count of local days, so subtracting two results gives whole calendar days.
 * isWhatToday, isToday, getDays and getTimeForShow all build on it. Parsing uses
 * ParseUtil.parseDate, and bad input yields "" or the original text rather than an exception.
 */
package com.zalnera.android.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and program pages. Times are local time.
 */
public class DateUtils {

    private static String format(Date date, String pattern) {
        // A new formatter is created on every call because a SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : format(date, pattern);
    }

    /** millis is a time in ms as text; "" when it is not a number. */
    public static String dateToString(String millis, String pattern) {
        if (millis == null) {
            return "";
        }
        try {
            // trim allows surrounding spaces: " 0 " formats the epoch in local time.
            return format(new Date(Long.parseLong(millis.trim())), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** text re-formatted from one pattern to another; text itself when it does not parse. */
    public static String stringToString(String text, String fromPattern, String toPattern) {
        if (text == null) {
            return "";
        }
        Date date = ParseUtil.parseDate(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }

    /** Days from the day of date to the day of start (both start with "yyyy-MM-dd"). */
    public static long getDays(String start, String date) {
        Date startDay = ParseUtil.parseDate(start, "yyyy-MM-dd");
        Date day = ParseUtil.parseDate(date, "yyyy-MM-dd");
        if (startDay == null || day == null) {
            return 0;
        }
        // The result is positive when start is later: start on the 10th and date on the 7th of the
        // same month give 3. An unparseable input gives 0, the same as equal days.
        return dayNumber(startDay.getTime()) - dayNumber(day.getTime());
    }

    public static boolean isToday(long millis) {
        return isWhatToday(millis) == 0;
    }

    /** Days from today to the day of millis: 0 today, 1 tomorrow, -1 yesterday. */
    public static int isWhatToday(long millis) {
        return (int) (dayNumber(millis) - dayNumber(System.currentTimeMillis()));
    }

    /** Comment times: "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", or the date. */
    public static String getTimeForShow(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // A difference under one minute, including any future time where diff is negative, gets
        // the first label.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down: 150 seconds gives 2.
            return diff / (60 * 1000L) + "分钟前";
        }
        int day = isWhatToday(millis);
        if (day == 0) {
            // This is reached only after a full hour has passed, so a time earlier today shows at
            // least 1.
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (day == -1) {
            return "昨天 " + getTime(millis, "HH:mm");
        }
        // Anything before yesterday, or on a later day, shows the plain date.
        return getTime(millis, "yyyy-MM-dd");
    }

    // Local calendar day as a running number, so differences count calendar days.
    private static long dayNumber(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Adding the zone and daylight offsets turns UTC millis into local wall-clock time before
        // dividing by one day. In UTC+8, 20:00 UTC is 04:00 local on the next day and gets the
        // next day number. floorDiv keeps times before the epoch on the correct day.
        long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return Math.floorDiv(millis + offset, 24 * 60 * 60 * 1000L);
    }
}
