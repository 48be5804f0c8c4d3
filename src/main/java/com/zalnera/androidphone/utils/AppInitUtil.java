/*
 * Launch-time set-up that enables UdpUtil; a null context makes it return without enabling
 * anything.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;

/**
 * Per-launch set-up done by the launch screen.
 */
public class AppInitUtil {

    private AppInitUtil() {
    }

    /**
     * Turns the media engine's UDP transfer on; the player turns it off again when it exits with
     * no download running.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        UdpUtil.setEnabled(true);
    }
}
