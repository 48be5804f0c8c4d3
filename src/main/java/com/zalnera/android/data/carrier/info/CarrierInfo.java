/*
 * Reads order values from the private "carrier_info" SharedPreferences file. Each public getter
 * maps to one fixed key, and a key that was never written comes back as "".
 */
package com.zalnera.android.data.carrier.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the carrier's (unicom) data-package order that play URLs carry. They are filled by the
 * carrier order flow; without an order each one is "".
 */
public class CarrierInfo {

    static final String PREF_NAME = "carrier_info";

    private CarrierInfo() {
    }

    /**
     * Package-private so PreviewInfo can read its own key from the same file; context must not be
     * null.
     */
    static String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key yields "" rather than null.
        return prefs.getString(key, "");
    }

    public static String getIf5x(Context context) {
        return get(context, "if5x");
    }

    public static String getTelephoneNumber(Context context) {
        return get(context, "telephone_number");
    }

    public static String getUserIp(Context context) {
        return get(context, "user_ip");
    }

    public static String getSpid(Context context) {
        return get(context, "spid");
    }

    public static String getPid(Context context) {
        return get(context, "pid");
    }

    public static String getPortalId(Context context) {
        return get(context, "portal_id");
    }

    public static String getEnkey(Context context) {
        return get(context, "enkey");
    }
}
