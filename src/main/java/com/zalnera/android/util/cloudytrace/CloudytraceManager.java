/*
 * Holds one eagerly created instance whose init takes effect at most once, and only while needUse
 * is true.
 */
package com.zalnera.android.util.cloudytrace;

import android.app.Application;

import com.zalnera.android.util.LogUtils;

/**
 * Switch for network performance tracing. Tracing runs only in builds that set needUse; this
 * build has no tracing agent, so init only records that it was asked for.
 */
public class CloudytraceManager {

    /**
     * This flag is public and mutable, so it must be set before init. If it is false at that
     * moment, init returns without marking itself done, and a later call can still succeed.
     */
    public static boolean needUse = false;

    private static final CloudytraceManager INSTANCE = new CloudytraceManager();

    /**
     * Read and set only inside the synchronized init.
     */
    private boolean initialized;

    public static CloudytraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (!needUse || initialized) {
            return;
        }
        initialized = true;
        LogUtils.info("cloudytrace on for " + application.getPackageName());
    }
}
