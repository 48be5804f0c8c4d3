// Stand-in for the PPTV player library's hardware-decoding player (one shared instance); see BasePlayer.
package com.zalnera.player;

import android.content.Context;

public class HardwarePlayer extends BasePlayer {

    private static HardwarePlayer instance;

    private HardwarePlayer() {
    }

    public static synchronized HardwarePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new HardwarePlayer();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.reset();
            instance = null;
        }
    }
}
