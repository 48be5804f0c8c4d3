/*
 * Counts app launches in a private preference file through a lazily created singleton that keeps
 * only the application context.
 */
package com.zalnera.androidphone.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.util.LogUtils;

/**
 * Keeps count of app launches and the time of the previous one.
 */
public class LaunchController {

    static final String PREFS = "launch_info";

    private static LaunchController instance;

    private final Context context;

    private LaunchController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LaunchController getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchController(context);
        }
        return instance;
    }

    /**
     * Records one launch: the count goes up by one and the previous launch time is kept.
     */
    public void start() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored count is read before the write. On the first launch it is 0, so the count
        // becomes 1.
        int count = prefs.getInt("launch_count", 0) + 1;
        long now = System.currentTimeMillis();
        // One editor writes all three keys together. The old launch_time is copied to
        // previous_launch_time before it is overwritten; for example, launches at 1000 and then
        // 5000 leave previous 1000 and current 5000. commit blocks the caller until the file is
        // written.
        prefs.edit()
                .putInt("launch_count", count)
                .putLong("previous_launch_time", prefs.getLong("launch_time", 0L))
                .putLong("launch_time", now)
                .commit();
        LogUtils.info("launch #" + count);
    }
}
