/*
 * Exposes a play method to page scripts: each call with a live activity and a non-empty link
 * starts the native video player activity, passing the link as its "playlink" extra.
 */
package com.zalnera.androidphone.web.component;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;

/**
 * Script object "player_obj": pages hand a video to the native player.
 */
public class PlayVideoObj {

    private final Activity activity;

    public PlayVideoObj(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the native player for a play link (the same form the player takes as "playlink").
     */
    @JavascriptInterface
    public void play(String playLink) {
        // A finishing activity or an empty link drops the call silently, and the script gets no
        // result either way.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(playLink)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayerFragmentActivity.class);
        intent.putExtra("playlink", playLink);
        activity.startActivity(intent);
    }
}
