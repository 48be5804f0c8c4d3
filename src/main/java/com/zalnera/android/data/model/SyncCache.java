/*
 * Wraps one private SharedPreferences file as a lazily built, process-wide string store keyed by
 * the caller's names.
 */
package com.zalnera.android.data.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between favourite/history syncs (such as the last sync version of a group). It
 * belongs to the signed-in account and is cleared when the user signs out.
 */
public class SyncCache {
    private static final String PREFS_NAME = "sync_cache";
    private static SyncCache instance;

    private final SharedPreferences prefs;

    private SyncCache(Context context) {
        // The application context is kept so the instance does not hold on to the screen that
        // first asked for it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two instances; the context passed in later calls is
     * ignored.
     */
    public static synchronized SyncCache getInstance(Context context) {
        if (instance == null) {
            instance = new SyncCache(context);
        }
        return instance;
    }

    public String get(String key) {
        // Null when the key was never stored or after clear.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply updates the values in memory at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
