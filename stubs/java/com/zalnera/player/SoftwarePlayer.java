// Stand-in for the PPTV player library's software-decoding player (one shared instance); see BasePlayer.
package com.zalnera.player;

import android.content.Context;

public class SoftwarePlayer extends BasePlayer {

    private static SoftwarePlayer instance;

    private SoftwarePlayer() {
    }

    public static synchronized SoftwarePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoftwarePlayer();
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
