/*
 * Writes launch steps to the debug log through one lazily created instance; no report leaves the
 * device.
 */
package com.zalnera.android.data;

import com.zalnera.android.util.LogUtils;

/**
 * Reports launch steps (1 start screen shown, 2 main screen opened). Analytics stand-in: it only
 * logs.
 */
public class LaunchReporter {

    private static LaunchReporter instance;

    private LaunchReporter() {
    }

    public static synchronized LaunchReporter getInstance() {
        if (instance == null) {
            instance = new LaunchReporter();
        }
        return instance;
    }

    public void report(int step, String extra) {
        // A null extra is left out, so step 2 with no extra logs "launch step 2".
        LogUtils.debug("launch step " + step + (extra == null ? "" : " " + extra));
    }
}
