/*
 * Groups date helpers behind private constructors, so neither class can be instantiated; the
 * nested DateFormats only forwards to the range formatter of the date package.
 */
package com.zalnera.android.data.model;

/**
 * Date helpers for the model classes.
 */
public class DateUtil {

    private DateUtil() {
    }

    public static class DateFormats {

        private DateFormats() {
        }

        /**
         * Display text of a time range, as com.zalnera.android.data.model.date.DateFormats
         * formatRange gives it.
         */
        public static String formatTimeRange(String start, String end, String pattern) {
            // Passes the arguments unchanged, so both the result and any failure come from
            // formatRange itself.
            return com.zalnera.android.data.model.date.DateFormats.formatRange(start, end, pattern);
        }
    }
}
