/*
 * Two checks combine the network type from NetworkUtils with user switches from ConfigUtil: a
 * static one for downloads, and one for playback on an application-context singleton.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;

/**
 * What the network settings allow right now for downloads and playback.
 */
public class DownloadSettingHelper {

    private static DownloadSettingHelper instance;

    /**
     * Holds only the application context, so the singleton does not retain an Activity.
     */
    private final Context context;

    private DownloadSettingHelper(Context context) {
        this.context = context;
    }

    public static synchronized DownloadSettingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSettingHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Off a mobile network downloads are always allowed; on one only when the user turned that on. */
    public static boolean canDownload(Context context) {
        return !NetworkUtils.isMobileNetwork(context) || ConfigUtil.isMobileDownloadEnabled(context);
    }

    /** Playing on a mobile network without asking needs the mobile autoplay setting. */
    public boolean isMobilePlayAllowed() {
        // Reads only the setting; unlike canDownload, it does not check whether the current
        // network is mobile.
        return ConfigUtil.isMobileAutoplayEnabled(context);
    }
}
