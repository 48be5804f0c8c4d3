/*
 * Process-wide registry of the player fragments on screen, kept as an ordered list without
 * duplicates so that getCurrent returns the one resumed last. It also reads buffering speeds
 * stored in a private preferences file.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The player fragments whose screen is in front, most recent last. A fragment registers on resume
 * and unregisters on pause.
 */
public class PlayerFragmentManager {

    private static final String PREFS = "player_buffer_speed";

    private static PlayerFragmentManager instance;

    private final List<VideoPlayerFragment> fragments = new ArrayList<VideoPlayerFragment>();

    public static synchronized PlayerFragmentManager getInstance() {
        if (instance == null) {
            instance = new PlayerFragmentManager();
        }
        return instance;
    }

    public synchronized void register(VideoPlayerFragment fragment) {
        // Removing before adding moves a re-registered fragment to the end instead of listing it
        // twice: register(A), register(B), register(A) leaves [B, A].
        fragments.remove(fragment);
        fragments.add(fragment);
    }

    public synchronized void unregister(VideoPlayerFragment fragment) {
        fragments.remove(fragment);
    }

    /** The fragment registered last, or null. */
    public synchronized VideoPlayerFragment getCurrent() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Last measured buffering speed (bytes per second, as text) for a stream kind such as
     * "format=mp4"; null when none was measured.
     */
    public static String getBufferSpeed(String key, Context context) {
        // A missing context or key yields null, the same result as an unmeasured kind.
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
