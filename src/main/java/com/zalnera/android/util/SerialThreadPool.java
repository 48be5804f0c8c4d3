/*
 * Runs tasks on one lazily created daemon worker thread, in the order they were added.
 */
package com.zalnera.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Second pool, a single worker for tasks that must run one after another.
 */
public class SerialThreadPool {

    private static ExecutorService executor;

    /**
     * Synchronized so that concurrent callers never build two executors. A fresh executor replaces
     * any that was shut down.
     */
    private static synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new ThreadPool.NamedFactory("SerialThreadPool"));
        }
        return executor;
    }

    public static void add(Runnable task) {
        if (task != null) {
            executor().execute(task);
        }
    }

    /**
     * Tasks already queued still finish under shutdown. The next add builds a new executor.
     */
    public static synchronized void shutDown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
