/*
 * Converts strings to doubles, epoch milliseconds and booleans, and returns a default instead of
 * throwing when the input is missing or malformed.
 */
package com.zalnera.sdk.passport.upload;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ParseUtil2 {
    public static double parseDouble(String value){
        return parseDouble(value,0);
    }
    public static double parseDouble(String value, double defVal){
        try{
            // A null value throws NullPointerException and text such as "abc" throws
            // NumberFormatException, and both return defVal.
            return Double.parseDouble(value);
        }catch (Exception e){}
        return defVal;
    }

    public static long parseTime(String timestamp, String format) {
        long stamp = 0;
        if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(format)) {
            // A new formatter is built on every call, so concurrent callers never share one
            // formatter.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            try {
                Date date = simpleDateFormat.parse(timestamp);
                stamp = date.getTime();
            } catch (Exception e) {
                Logger.logException("parseTime error :" + e, e);
            }
        }
        // Returns 0 for empty input or a parse failure, so a result of 0 cannot be told apart from
        // the epoch itself.
        return stamp;
    }

    public static boolean parseBoolean(String value, boolean defaultValue){
        try {
            if (TextUtils.isEmpty(value)) return defaultValue;
            // Any non-empty text other than a case-insensitive "true", such as "yes", returns
            // false and not the default.
            return Boolean.parseBoolean(value);
        }catch (Exception e){
        }
        return defaultValue;
    }
}
