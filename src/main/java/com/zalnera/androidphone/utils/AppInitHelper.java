/*
 * Writes start-up facts to the "app_init" preferences once per process. init records the first
 * launch time if absent and, when the version code differs from the stored one, saves the old code
 * as last_version_code. A static flag under the class lock makes later calls return at once.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.util.LogUtils;

/**
 * Process-wide start-up bookkeeping: remembers the first launch time and the previous version
 * after an upgrade. Runs once per process, whoever calls it first (application or launch thread).
 */
public class AppInitHelper {

    static final String PREFS = "app_init";

    private static final AppInitHelper instance = new AppInitHelper();
    private static boolean initialized;

    private AppInitHelper() {
    }

    public static AppInitHelper getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        // The flag is set before the work, so a second caller returns even while this call is
        // still writing.
        initialized = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_launch_time")) {
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        int current = AppHelper.getVersionCode(context);
        // -1 marks a first run. For example, stored 119 and current 120 saves last 119 and version
        // 120, while a fresh install saves last -1.
        int saved = prefs.getInt("version_code", -1);
        if (saved != current) {
            // Kept so code running after an upgrade can tell which version it came from.
            editor.putInt("last_version_code", saved);
            editor.putInt("version_code", current);
            LogUtils.info("app version changed: " + saved + " -> " + current);
        }
        // commit writes synchronously, so the values are on disk when init returns.
        editor.commit();
    }
}
