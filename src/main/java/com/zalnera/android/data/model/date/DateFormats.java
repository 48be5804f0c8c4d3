/*
 * Parses a programme's start and end strings with a pattern the caller gives, and renders them as
 * a short range text in the China locale. As a side effect, formatRange records in the shared
 * static status whether the range lies before, around or after the current time. Callers therefore
 * read status right after the call that set it.
 */
package com.zalnera.android.data.model.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the time range of a live programme for display, e.g. "3月5日 20:00-21:30".
 */
public class DateFormats {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_LIVE = 1;
    public static final int STATUS_ENDED = 4;

    /**
     * State of the range given to the last formatRange call, compared with the current time:
     * 0 not started, 1 live now, 4 ended, -1 when the start time could not be read.
     */
    public static int status = STATUS_UNKNOWN;

    private DateFormats() {
    }

    /**
     * start and end are parsed with pattern. A range within one day gives "M月d日 HH:mm-HH:mm",
     * across days "M月d日 HH:mm-M月d日 HH:mm", and without a readable end only the start. An
     * unreadable start gives "".
     */
    public static String formatRange(String start, String end, String pattern) {
        Date startDate = parse(start, pattern);
        Date endDate = parse(end, pattern);
        if (startDate == null) {
            status = STATUS_UNKNOWN;
            return "";
        }
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: at exactly the start or end millisecond the programme counts
        // as live.
        if (now < startDate.getTime()) {
            status = STATUS_NOT_STARTED;
        } else if (endDate != null && now > endDate.getTime()) {
            status = STATUS_ENDED;
        } else {
            status = STATUS_LIVE;
        }

        SimpleDateFormat dayTime = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
        String text = dayTime.format(startDate);
        if (endDate != null) {
            // Across midnight the end keeps its date: 23:00 on 5 March to 01:00 the next day gives
            // "3月5日 23:00-3月6日 01:00".
            String endText = sameDay(startDate, endDate)
                    ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(endDate)
                    : dayTime.format(endDate);
            text = text + "-" + endText;
        }
        return text;
    }

    private static Date parse(String value, String pattern) {
        if (value == null || pattern == null) {
            return null;
        }
        try {
            // A parse failure gives null rather than an exception, and formatRange treats that as
            // a missing time.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // The year is compared too, so the same day of year in different years is not the same
        // day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
