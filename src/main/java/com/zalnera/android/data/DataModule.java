/*
 * Sets up the data layer at start-up: init stores the application context in a volatile static, so
 * pool threads reading it through getContext see the new value, and then queues a pool task that
 * opens the app database so that any creation or upgrade runs off the caller's thread. A failure
 * to open is only logged, and init returns before the database is ready.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

/**
 * Initialises the data layer: remembers the application context and opens (creating or upgrading)
 * the app database off the main thread.
 */
public class DataModule {

    private static volatile Context appContext;

    private DataModule() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        final Context ctx = appContext;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseHelper.getInstance(ctx).getWritableDatabase();
                } catch (Exception e) {
                    LogUtils.error("open database failed: " + e, e);
                }
            }
        });
    }

    /**
     * The application context given to init, or null before init.
     */
    public static Context getContext() {
        return appContext;
    }
}
