/*
 * Runs short tasks on a lazily created pool of five named daemon threads, and rebuilds the pool
 * after shutdown. Its thread factory is also used by SerialThreadPool.
 */
package com.zalnera.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool for short tasks (loads, reports, database work).
 */
public class ThreadPool {

    private static ExecutorService executor;

    /**
     * Synchronized so that only one pool exists at a time. A null or shut-down pool is replaced.
     */
    private static synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(5, new NamedFactory("ThreadPool"));
        }
        return executor;
    }

    /**
     * Null tasks are ignored rather than passed to execute.
     */
    public static void add(Runnable task) {
        if (task != null) {
            executor().execute(task);
        }
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Numbers threads per factory, such as "ThreadPool-1" and "ThreadPool-2". The threads are
     * daemons, so they do not keep the VM from exiting.
     */
    static class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
