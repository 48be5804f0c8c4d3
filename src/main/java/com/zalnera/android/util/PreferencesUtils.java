/*
 * Wraps SharedPreferences access, always through the application context, so no caller's Activity
 * is kept.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, plus small named preference files keyed by file name.
 */
public class PreferencesUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences file(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The overload is chosen by argument type: a literal 5 picks this int version, and 5L picks
     * the long one. Writes use apply, so they reach disk asynchronously.
     */
    public static void setPreferences(Context context, String name, String key, int value) {
        file(context, name).edit().putInt(key, value).apply();
    }

    public static void setPreferences(Context context, String name, String key, long value) {
        file(context, name).edit().putLong(key, value).apply();
    }

    /**
     * Reads longs only. A key stored through the int setter makes getLong throw
     * ClassCastException, as SharedPreferences does on any type mismatch.
     */
    public static long getPreference(Context context, String name, String key, long defValue) {
        return file(context, name).getLong(key, defValue);
    }
}
