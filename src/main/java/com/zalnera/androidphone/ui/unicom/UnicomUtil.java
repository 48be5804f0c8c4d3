/*
 * Keeps a static registry of started player fragments through weak references, so the registry
 * never keeps a destroyed fragment alive. register, unregister and the pruning lookup all run
 * under the class lock. createDialog builds, but does not show, the notice that playback is no
 * longer covered by the free-data service.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.Activity;
import android.app.Dialog;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Carrier-network helpers of the player: the players that are on screen (registered while
 * started), and the dialog shown when the carrier's free-data service does not cover playback.
 */
public class UnicomUtil {

    /**
     * Cleared references are removed lazily, on the next lookup.
     */
    private static final List<WeakReference<VideoPlayerFragment>> players =
            new ArrayList<WeakReference<VideoPlayerFragment>>();

    /** Registering twice keeps one entry. */
    public static synchronized void register(VideoPlayerFragment fragment) {
        if (fragment == null || indexOf(fragment) >= 0) {
            return;
        }
        players.add(new WeakReference<VideoPlayerFragment>(fragment));
    }

    public static synchronized void unregister(VideoPlayerFragment fragment) {
        int index = indexOf(fragment);
        if (index >= 0) {
            players.remove(index);
        }
    }

    /**
     * Callers must hold the class lock. The method first drops entries whose fragment has been
     * collected, then compares by identity, so unregister(null) finds nothing and returns -1.
     */
    private static int indexOf(VideoPlayerFragment fragment) {
        Iterator<WeakReference<VideoPlayerFragment>> it = players.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).get() == fragment) {
                return i;
            }
        }
        return -1;
    }

    /** Notice that playback now uses the carrier's paid data; null without an activity. */
    public static Dialog createDialog(Activity activity) {
        // A finishing activity cannot host a new window, so null is returned and the caller must
        // check for it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new UnicomConfirmDialog(activity)
                .setMessage("当前网络不在免流量服务范围内，继续播放将消耗手机流量")
                .setButton("知道了", null)
                .create();
    }
}
