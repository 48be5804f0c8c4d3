/*
 * Lazy process-wide singleton holding a list of screen names; getInstance creates it on first call
 * under the class lock, and clear empties the list under the instance lock.
 */
package com.zalnera.androidphone.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The trail of screens opened in this session, oldest first; cleared when the app exits.
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private final List<String> trail = new ArrayList<String>();

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void clear() {
        trail.clear();
    }
}
