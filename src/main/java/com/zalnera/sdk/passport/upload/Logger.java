/*
 * Writes SDK log lines under one fixed tag, and only when the message's priority is at least the
 * shared logLevel threshold.
 */
package com.zalnera.sdk.passport.upload;

import android.util.Log;

public class Logger {

    /**
     * The default is ERROR, so debug (DEBUG 3) and info (INFO 4) are dropped because 3 and 4 are
     * below 6, while the two error methods print.
     */
    public static int logLevel = Log.ERROR;

    private static String getTag() {
        return "pptv-sdk-passport";
    }

    public static void debug(String s) {
        if (Log.DEBUG >= logLevel) {
            Log.d(getTag(), s);
        }
    }

    public static void logException(String s, Throwable throwable) {
        if (Log.ERROR >= logLevel) {
            Log.e(getTag(), s, throwable);
        }
    }

    public static void info(String s) {
        if (Log.INFO >= logLevel) {
            Log.i(getTag(), s);
        }
    }

    public static void errorLog(String s) {
        if (Log.ERROR >= logLevel) {
            Log.e(getTag(), s);
        }
    }
}
