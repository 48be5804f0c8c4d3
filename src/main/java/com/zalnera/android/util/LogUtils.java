/*
 * Filters log messages by a process-wide level before handing them to android.util.Log under one
 * tag.
 */
package com.zalnera.android.util;

import android.util.Log;

/**
 * App log, written to android.util.Log under one tag. A message of level Log.VERBOSE .. Log.ERROR
 * (2..6) is written when LOG_LEVEL is at least that level: 7 writes everything, 0 nothing.
 */
public class LogUtils {

    public static final String TAG = "ppfinance";

    /**
     * Public and mutable; the default Log.ASSERT (7) lets every level through, and setting 0
     * silences all.
     */
    public static int LOG_LEVEL = Log.ASSERT;

    private static boolean enabled(int level) {
        return LOG_LEVEL >= level;
    }

    public static void debug(String msg) {
        if (enabled(Log.DEBUG)) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled(Log.INFO)) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (enabled(Log.WARN)) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled(Log.ERROR)) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable tr) {
        if (enabled(Log.ERROR)) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
