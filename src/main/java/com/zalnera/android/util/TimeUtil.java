/*
 * Formats playback durations as clock text.
 */
package com.zalnera.android.util;

import java.util.Locale;

public class TimeUtil {

    /** Milliseconds as "HH:mm:ss"; negative values count as 0. */
    public static String stringForHMS(int timeMs) {
        // For example, 3,725,000 ms is 3725 s, which is shown as 01:02:05. Hours do not wrap at
        // 24, so 90,000,000 ms gives 25:00:00.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
