/*
 * Turns text into an int, long, double or Date without throwing, returning the caller's default (0
 * for the one-argument forms, null for dates) when the text is null or does not parse.
 */
package com.zalnera.android.network;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient number and date parsing: bad or missing text gives the default instead of throwing.
 */
public class ParseUtil {

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4.2" or a value
            // beyond the int range gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDouble(String text, double defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The date at the start of text in the given pattern (longer text such as a time after a
     * date is allowed), or null when it does not parse.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe; a bad
            // pattern throws IllegalArgumentException, which is caught below.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            // Non-lenient, so a month of 13 fails; the ParsePosition form returns null on failure
            // instead of throwing and ignores any text after the match.
            return format.parse(text.trim(), new ParsePosition(0));
        } catch (Exception e) {
            return null;
        }
    }
}
