/*
 * Reads two stores: the user's switches in the preferences from PreferencesUtils, and the global
 * config JSON that ConfigManager saves in its own preference file. Each global getter parses the
 * saved JSON afresh and reads one key, so a config saved later is seen on the next call. When
 * nothing is saved or the text is not valid JSON, every getter gets an empty object and returns
 * its own default. Setters write with apply, so the value is seen at once in memory and saved to
 * disk in the background.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.config.ConfigManager;

import org.json.JSONObject;

/**
 * The user's playback and download settings (default preferences), and the values of the
 * server's global config saved by ConfigManager.
 */
public class ConfigUtil {

    private static SharedPreferences settings(Context context) {
        return PreferencesUtils.getPreferences(context);
    }

    /** The saved global config JSON, or null before the first successful fetch. */
    public static String getLocalGlobalConfig(Context context) {
        // Read through the application context, so any context reaches the same preference file.
        return context.getApplicationContext()
                .getSharedPreferences(ConfigManager.PREF_NAME, Context.MODE_PRIVATE)
                .getString(ConfigManager.KEY_CONFIG, null);
    }

    private static JSONObject globalConfig(Context context) {
        String text = getLocalGlobalConfig(context);
        if (text == null) {
            // An empty object rather than null lets every getter fall back to its default without
            // a null check.
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            LogUtils.error("bad global config " + e);
            return new JSONObject();
        }
    }

    public static String getAppStartLogo(Context context) {
        return globalConfig(context).optString("start_logo", "");
    }

    public static String getVasABTest(Context context) {
        // Without a config the A/B variant is "a".
        return globalConfig(context).optString("vas_ab_test", "a");
    }

    public static String getUnicomIP(Context context) {
        return globalConfig(context).optString("unicom_ip", "");
    }

    /** Bundle name the update check matches against. */
    public static String getAppBundle(Context context) {
        return globalConfig(context).optString("app_bundle", "");
    }

    public static boolean isSkipAdEnable(Context context) {
        return globalConfig(context).optBoolean("skip_ad", false);
    }

    public static boolean isAppRencommendEnabled(Context context) {
        // Unlike the other switches, this one is on when the key is missing.
        return globalConfig(context).optBoolean("app_recommend", true);
    }

    /** Whether web pages of known video sites are played by the app's own player script. */
    public static boolean useNativePlayer(Context context) {
        return globalConfig(context).optBoolean("web_native_player", false);
    }

    public static boolean donotShowDownloadTms(Context context) {
        return globalConfig(context).optBoolean("hide_tms_download", false);
    }

    /** 1 when local files play in the full-featured player (read through its media provider). */
    public static int getLocalFullPlayer(Context context) {
        // optInt also takes a numeric string such as "1"; a missing key or a non-numeric value
        // gives 0.
        return globalConfig(context).optInt("local_full_player", 0);
    }

    public static boolean isWifiAutoplayEnabled(Context context) {
        // Autoplay is on by default on Wi-Fi and off on mobile data.
        return settings(context).getBoolean("wifi_autoplay", true);
    }

    public static void setWifiAutoplayEnabled(Context context, boolean enabled) {
        settings(context).edit().putBoolean("wifi_autoplay", enabled).apply();
    }

    public static boolean isMobileAutoplayEnabled(Context context) {
        return settings(context).getBoolean("mobile_autoplay", false);
    }

    public static void setMobileAutoplayEnabled(Context context, boolean enabled) {
        settings(context).edit().putBoolean("mobile_autoplay", enabled).apply();
    }

    public static boolean isMobileDownloadEnabled(Context context) {
        // Downloads over mobile data stay off until the user turns them on.
        return settings(context).getBoolean("mobile_download", false);
    }

    public static void setMobileDownloadEnabled(Context context, boolean enabled) {
        settings(context).edit().putBoolean("mobile_download", enabled).apply();
    }

    /** Whether images are left out on mobile data. */
    public static boolean is3GNoImage(Context context) {
        return settings(context).getBoolean("3g_no_image", false);
    }

    public static void set3GNoImage(Context context, boolean noImage) {
        settings(context).edit().putBoolean("3g_no_image", noImage).apply();
    }

    /** Whether downloads go on after the app is exited. */
    public static boolean isExitDownload(Context context) {
        return settings(context).getBoolean("exit_download", false);
    }
}
