/*
 * Holds the settings-screen choices in the "play_settings" preferences file, which PlaySettings
 * shares through prefs. Each choice has a getter with its default and a setter that commits right
 * away. A value written here is therefore on disk when the setter returns and visible to the next
 * getter. The file is opened from the application context, so every caller sees the same file
 * whatever context it passes.
 */
package com.zalnera.android.data.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices on the settings screens.
 * Quality: 1 HD (default), 2 LD, 3 SD, 4 BD. Codec mode: 0 automatic (default), 1 software,
 * 2 hardware.
 */
public class SettingConfig {

    /**
     * Package-visible so classes in this package address the same file; changing the name would
     * leave every stored setting behind in the old file.
     */
    static final String PREF_NAME = "play_settings";

    private SettingConfig() {
    }

    /**
     * Package-visible, and PlaySettings uses it, so both classes read and write one file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPlayQuality(Context context) {
        // Reads 1 (HD) when unset; the value is stored as given, so numbers outside 1 to 4 are
        // kept unchanged.
        return prefs(context).getInt("play_quality", 1);
    }

    public static void setPlayQuality(Context context, int quality) {
        prefs(context).edit().putInt("play_quality", quality).commit();
    }

    public static int getDownloadQuality(Context context) {
        // Separate key with the same scale and default as play quality, so changing one leaves the
        // other as it was.
        return prefs(context).getInt("download_quality", 1);
    }

    public static void setDownloadQuality(Context context, int quality) {
        prefs(context).edit().putInt("download_quality", quality).commit();
    }

    public static int getCodecMode(Context context) {
        // Reads 0 (automatic) when unset; PlayerSettings treats only 1 as software decoding.
        return prefs(context).getInt("codec_mode", 0);
    }

    /**
     * The argument order is mode before context, unlike the other setters.
     */
    public static void setCodecMode(int mode, Context context) {
        prefs(context).edit().putInt("codec_mode", mode).commit();
    }

    /** Rotate the player with the device; on by default. */
    public static boolean isRotateEnabled(Context context) {
        return prefs(context).getBoolean("rotate", true);
    }

    public static void setRotateEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("rotate", enabled).commit();
    }

    /** Skip opening and closing credits; on by default. */
    public static boolean isSkipEnabled(Context context) {
        return prefs(context).getBoolean("skip", true);
    }

    public static void setSkipEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("skip", enabled).commit();
    }

    /** Play VR videos in the app's own VR player; off by default. */
    public static boolean isVrPptvPlay(Context context) {
        return prefs(context).getBoolean("vr_pptv_play", false);
    }

    public static void setVrPptvPlay(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("vr_pptv_play", enabled).commit();
    }

    public static boolean isVrFullScreen(Context context) {
        // PlayerSettings.getFullScreenType reads this and maps true to screen type 1.
        return prefs(context).getBoolean("vr_full_screen", false);
    }

    public static void setVrFullScreen(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("vr_full_screen", enabled).commit();
    }

    /** Receive push messages; on by default. */
    public static boolean isPushEnabled(Context context) {
        // Also reached through PlaySettings.isPushEnabled.
        return prefs(context).getBoolean("push", true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("push", enabled).commit();
    }

    /** Notify when a download finishes; on by default. */
    public static boolean isDownloadedNotifyEnabled(Context context) {
        return prefs(context).getBoolean("downloaded_notify", true);
    }

    public static void setDownloadedNotifyEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("downloaded_notify", enabled).commit();
    }
}
