/*
 * Sends a UDP on/off request to AppHelper.setUdpStatus only when it differs from the last value
 * sent, so the first call always goes through.
 */
package com.zalnera.androidphone.utils;

/**
 * Switches the media engine's UDP transfer on or off, remembering the last state so repeated
 * calls with the same value are not sent again.
 */
public class UdpUtil {

    /**
     * Null until the first setEnabled call, so that first call is never skipped.
     */
    private static Boolean enabled;

    private UdpUtil() {
    }

    public static synchronized void setEnabled(boolean on) {
        if (enabled != null && enabled.booleanValue() == on) {
            return;
        }
        enabled = Boolean.valueOf(on);
        AppHelper.setUdpStatus(on);
    }
}
