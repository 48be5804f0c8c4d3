/*
 * Holds a single running flag that starts true, and stop clears it for good.
 */
package com.zalnera.androidphone.monitor;

import com.zalnera.android.util.LogUtils;

/**
 * Player health watch (stall and error reports). Stopped when the app exits.
 */
public class PlayerMonitor {

    private static boolean running = true;

    private PlayerMonitor() {
    }

    public static synchronized void stop() {
        // Logs only on the first call, and later calls change nothing.
        if (running) {
            LogUtils.debug("player monitor stopped");
        }
        running = false;
    }
}
