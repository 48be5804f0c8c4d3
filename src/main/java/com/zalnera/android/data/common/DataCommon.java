/*
 * Holds request-wide state: the platform whose code goes into requests and a flag for the network
 * warning. It also has helpers that read the device id and build the query string of app
 * identifiers that is appended to requests.
 */
package com.zalnera.android.data.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.util.LogUtils;

import java.net.URLEncoder;

/**
 * Values shared by all data requests.
 */
public class DataCommon {

    /** Whether the start screen asks the user to accept network use first. */
    public static boolean IS_ENABLE_NET_WARNING = true;

    /**
     * changePlatform ignores null, so getPlatform never returns null.
     */
    private static Platform platform = Platform.ANDROID3;

    private DataCommon() {
    }

    public static void changePlatform(Platform newPlatform) {
        if (newPlatform != null) {
            platform = newPlatform;
        }
    }

    public static Platform getPlatform() {
        return platform;
    }

    /**
     * The device id kept in the UUID database.
     */
    public static String getDeviceId(Context context) {
        return UUIDDatabaseHelper.getInstance(context).getUUID();
    }

    /**
     * Query parameters identifying the app, each preceded by '&', e.g.
     * "&appplt=aph&appver=1.0&channel=dev".
     */
    public static String addBipParam(Context context) {
        String version = "";
        // If the package lookup fails, the version stays empty and the parameter is still sent as
        // "&appver=".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        String channel = DataService.getReleaseChannel();
        StringBuilder builder = new StringBuilder();
        builder.append("&appplt=").append(platform.getCode());
        // Version and channel are URL-encoded; for example, a version "1.0 beta" goes out as
        // "1.0+beta". The platform code is appended as it is.
        builder.append("&appver=").append(encode(version));
        builder.append("&channel=").append(encode(channel == null ? "" : channel));
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
