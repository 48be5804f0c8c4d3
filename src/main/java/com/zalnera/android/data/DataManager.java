/*
 * Keeps the application context for the statistics layer behind a lazily created process-wide
 * instance; getContext returns null until init has run.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.util.LogUtils;

/**
 * Entry point of the statistics data layer. The analytics back end is not part of this app, so
 * it only keeps the application context and logs (a plain stand-in).
 */
public class DataManager {

    private static DataManager instance;

    private Context context;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Storing the application context keeps no Activity alive; a second init call simply
        // replaces the stored context.
        this.context = context.getApplicationContext();
        LogUtils.debug("DataManager init");
    }

    public Context getContext() {
        return context;
    }
}
