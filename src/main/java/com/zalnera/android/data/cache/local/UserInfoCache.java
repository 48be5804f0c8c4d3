/*
 * Process-wide key/value map shared through a lazily created singleton. Every access synchronizes
 * on that one instance, so threads see a consistent map.
 */
package com.zalnera.android.data.cache.local;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers about the logged-in user kept for the session (e.g. the privilege list); cleared on
 * login and logout.
 */
public class UserInfoCache {

    private static UserInfoCache instance;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private UserInfoCache() {
    }

    /**
     * Synchronized on the class so two first callers cannot create two instances.
     */
    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public synchronized Object get(String key) {
        // An absent key and a key stored with a null value both return null.
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void clear() {
        values.clear();
    }
}
