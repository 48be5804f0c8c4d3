/*
 * Keeps one lazily created session timer that is shared by all callers.
 */
package com.zalnera.android.util.iresearch;

import com.zalnera.android.util.LogUtils;

/**
 * Usage session for the iResearch audience statistics: the session starts with the first
 * getInstance and ends at onExit, which logs its length.
 */
public class IResearchManager {

    private static IResearchManager instance;

    /**
     * Set when the instance is built and reset by each onExit.
     */
    private long sessionStart = System.currentTimeMillis();

    public static synchronized IResearchManager getInstance() {
        if (instance == null) {
            instance = new IResearchManager();
        }
        return instance;
    }

    public synchronized void onExit() {
        // Integer division truncates: a start at 0 ms and an exit at 125,900 ms log 125s. The
        // reset below makes the next onExit measure from this one.
        long seconds = (System.currentTimeMillis() - sessionStart) / 1000;
        LogUtils.info("iresearch session ended after " + seconds + "s");
        sessionStart = System.currentTimeMillis();
    }
}
