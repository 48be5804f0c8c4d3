/*
 * Keeps the free-data package state in the "unicom" preferences file and combines it with the SIM
 * operator code. isUnicomUser needs the stored "ordered" flag first, then a matching operator.
 */
package com.zalnera.android.data.unicom.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * State of the China Unicom free-data package. A user counts as a unicom user only with a Unicom
 * SIM and an ordered package (stored by the order flow; none by default).
 */
public class UnicomHelper {

    private static final String PREF_NAME = "unicom";

    private UnicomHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUnicomUser(Context context) {
        // The stored flag is checked first, so the telephony service is queried only for users
        // with an order.
        if (!prefs(context).getBoolean("ordered", false)) {
            return false;
        }
        return isUnicomSim(context);
    }

    /** Marks whether the free-data service is used in this run. */
    public static void setActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("active", active).commit();
    }

    static boolean isUnicomSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // getSimOperator gives the SIM's operator code, and only these three exact codes
            // match. A missing service, a null code or any exception counts as no match.
            return "46001".equals(op) || "46006".equals(op) || "46009".equals(op);
        } catch (Exception e) {
            return false;
        }
    }
}
