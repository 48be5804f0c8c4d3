/*
 * Reads and writes player state and one-time hint flags in the same preferences file as
 * SettingConfig, which it reaches through SettingConfig.prefs. Because the file is shared, keys
 * here must not collide with SettingConfig's. A few getters only forward to SettingConfig. Writes
 * use commit, which blocks until the file is written.
 */
package com.zalnera.android.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player state and one-time hints, kept with the settings of SettingConfig.
 */
public class PlaySettings {

    private PlaySettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return SettingConfig.prefs(context);
    }

    /**
     * Stores the first start time once, so later reads have a complete settings file.
     */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        // contains keeps the first value, so later calls never overwrite the stored start time.
        if (!p.contains("first_start_time")) {
            p.edit().putLong("first_start_time", System.currentTimeMillis()).commit();
        }
    }

    /** 1 plays in the background-audio mode, 0 normally (default). */
    public static int getPlayMode(Context context) {
        return prefs(context).getInt("play_mode", 0);
    }

    /** The decoder choice of SettingConfig: 0 automatic, 1 software, 2 hardware. */
    public static int getPlayerType(Context context) {
        // Returns the codec mode itself, so 1 here means software decoding, the same test
        // PlayerSettings.isSoftwareDecode makes.
        return SettingConfig.getCodecMode(context);
    }

    public static long getLastPauseTime(Context context) {
        // With no pause stored yet, the current time is returned, so the time since the last pause
        // reads as about zero.
        return prefs(context).getLong("last_pause_time", System.currentTimeMillis());
    }

    public static void saveLastPauseTime(Context context) {
        prefs(context).edit().putLong("last_pause_time", System.currentTimeMillis()).commit();
    }

    /** Whether videos can be downloaded; on by default. */
    public static boolean isVideoEnabled(Context context) {
        return prefs(context).getBoolean("video_download", true);
    }

    public static boolean isPushEnabled(Context context) {
        return SettingConfig.isPushEnabled(context);
    }

    public static boolean isVrPlayerEnabled(Context context) {
        // Forwards to the VR player switch in SettingConfig, which is off until the user turns it
        // on.
        return SettingConfig.isVrPptvPlay(context);
    }

    public static boolean hasShownVrEducation(Context context) {
        return prefs(context).getBoolean("vr_education_shown", false);
    }

    public static void setVrEducationShown(Context context, boolean shown) {
        // The education flag and the tip flag are separate keys, so marking one as shown leaves
        // the other unchanged.
        prefs(context).edit().putBoolean("vr_education_shown", shown).commit();
    }

    public static boolean isVrTipShown(Context context) {
        return prefs(context).getBoolean("vr_tip_shown", false);
    }

    public static void setVrTipShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("vr_tip_shown", shown).commit();
    }

    /** VR player shows one picture per eye; off by default. */
    public static boolean isDoubleScreen(Context context) {
        return prefs(context).getBoolean("vr_double_screen", false);
    }

    /** VR player follows the gyroscope; on by default. */
    public static boolean isGyroEnabled(Context context) {
        return prefs(context).getBoolean("vr_gyro", true);
    }
}
