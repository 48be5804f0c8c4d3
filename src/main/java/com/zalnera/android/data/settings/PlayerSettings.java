/*
 * Turns stored settings into values the player uses; it keeps no state of its own and reads the
 * preferences on every call.
 */
package com.zalnera.android.data.settings;

import android.content.Context;

/**
 * Player values derived from the settings.
 */
public class PlayerSettings {

    private PlayerSettings() {
    }

    /** Screen type of the full-screen player: 1 when VR full screen is set, 0 otherwise. */
    public static int getFullScreenType(Context context) {
        return SettingConfig.isVrFullScreen(context) ? 1 : 0;
    }

    public static boolean isSoftwareDecode(Context context) {
        // Only codec mode 1 counts; automatic (0) and hardware (2) both give false.
        return SettingConfig.getCodecMode(context) == 1;
    }

    public static boolean isGyroMode(Context context) {
        return PlaySettings.isGyroEnabled(context);
    }

    /** Touch dragging turns the VR view when the gyroscope is not used. */
    public static boolean isDragMode(Context context) {
        // Exactly one of gyro mode and drag mode is on at any time, since drag mode is the
        // negation of the stored gyro flag.
        return !isGyroMode(context);
    }
}
