/*
 * Process-wide singleton holding up to 64 string answers, each stamped with the time it was
 * stored. Reads of entries older than five minutes count as misses and evict the entry.
 */
package com.zalnera.android.data.cache.memory;

import android.util.LruCache;

/**
 * Recent API answers kept in memory for a short time, keyed by request URL and parameters.
 */
public class RequestCache {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long MAX_AGE = 5 * 60 * 1000;

    private static RequestCache instance;

    /**
     * Capacity counts entries, not bytes, since sizeOf is not overridden; the 65th put evicts the
     * least recently used entry.
     */
    private final LruCache<String, Entry> cache = new LruCache<String, Entry>(64);

    private static class Entry {
        final String data;
        final long time;

        Entry(String data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    private RequestCache() {
    }

    public static synchronized RequestCache getInstance() {
        if (instance == null) {
            instance = new RequestCache();
        }
        return instance;
    }

    /** The cached answer, or null when absent or older than five minutes. */
    public String get(String key) {
        Entry e = cache.get(key);
        if (e == null) {
            return null;
        }
        // Age is checked only on read, so a stale entry stays until it is read or pushed out by
        // LRU. An entry exactly 300000 ms old is still returned.
        if (System.currentTimeMillis() - e.time > MAX_AGE) {
            cache.remove(key);
            return null;
        }
        return e.data;
    }

    public void put(String key, String data) {
        // Null keys or values are skipped, because LruCache throws on nulls.
        if (key != null && data != null) {
            cache.put(key, new Entry(data, System.currentTimeMillis()));
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
