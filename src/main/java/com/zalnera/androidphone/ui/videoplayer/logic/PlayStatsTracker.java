/*
 * Measures how long playback runs between onStart and onStop, and hands the whole seconds to the
 * listener on each stop.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;

/**
 * Play statistics of one player screen; the listener is told when a report is due.
 */
public class PlayStatsTracker {

    /** Told with the seconds played since the last report. */
    public interface Listener {
        void onReport(long playedSeconds);
    }

    private final Listener listener;
    /**
     * Start time in wall-clock ms; 0 means not started, so a stop without a start reports nothing.
     */
    private long startedAt;

    public PlayStatsTracker(Context context, Listener listener) {
        this.listener = listener;
    }

    /** Playback (re)started. */
    public void onStart() {
        startedAt = System.currentTimeMillis();
    }

    /** Playback stopped; reports the time played since onStart. */
    public void onStop() {
        if (startedAt > 0 && listener != null) {
            // Integer division drops the fraction, so 2,900 ms played reports 2.
            listener.onReport((System.currentTimeMillis() - startedAt) / 1000);
        }
        startedAt = 0;
    }
}
