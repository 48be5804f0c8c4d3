/*
 * Answers questions about the active connection through ConnectivityManager and builds the user
 * agent string for the app's requests. Every state check goes through activeNetwork, which turns a
 * missing service or an exception into null, and null means not connected in every check.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Connection state from ConnectivityManager, and the user agent of the app's own HTTP requests.
 */
public class NetworkUtils {

    public static final int APN_NONE = 0;
    public static final int APN_WIFI = 1;
    /** Mobile data through a WAP gateway APN (cmwap, uniwap, 3gwap, ctwap). */
    public static final int APN_WAP = 2;
    /** Mobile data through a direct (net) APN. */
    public static final int APN_NET = 3;

    /**
     * Used until initUserAgent runs; it lacks the app version and device model that initUserAgent
     * adds.
     */
    private static String userAgent = "PPFinance/1.0 (Linux; Android " + Build.VERSION.RELEASE + ")";

    public static void initUserAgent(Context context) {
        userAgent = "PPFinance/" + PackageUtils.getVersionName(context)
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getUserAgent() {
        return userAgent;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.error("network state error " + e, e);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connected network, not one that is only available or still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** One of APN_NONE, APN_WIFI, APN_WAP, APN_NET. */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        // Any connected type other than mobile, such as Ethernet, is reported as APN_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return APN_WIFI;
        }
        String apn = info.getExtraInfo();
        // The APN name decides: "cmwap" contains "wap" and gives APN_WAP, while "cmnet" gives
        // APN_NET, and so does a missing name.
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return APN_WAP;
        }
        return APN_NET;
    }

    /** The Wi-Fi MAC address as reported by the system, or "" when it is not available. */
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; any null along the way, or
            // any exception, gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtils.error("mac address error " + e, e);
            return "";
        }
    }
}
