/*
 * Exposes a Decode method that returns null for every text and mode.
 */
package com.zalnera.android.util;

public class ThreeDESUtil {

    // The app's hidden player script is not decoded here: always null, so callers go on without it.
    public static String Decode(String text, int mode) {
        return null;
    }
}
