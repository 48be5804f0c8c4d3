/*
 * Builds a PlayerHelper off the UI thread, then stores it on the fragment and, when a view already
 * exists, applies it on the UI thread.
 */
package com.zalnera.androidphone.layout;

/**
 * Reads the player preferences in the background and hands them to the player view.
 */
final class PlayerHelperTask implements Runnable {

    final VideoPlayerFragment fragment;

    PlayerHelperTask(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.appContext == null) {
            return;
        }
        final PlayerHelper helper = new PlayerHelper(fragment.appContext);
        // Without an activity there is no UI thread to post to, so the helper is only stored here
        // and is never applied to a view.
        if (fragment.activity == null) {
            fragment.playerHelper = helper;
            return;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.playerHelper = helper;
                // The panorama player picks its decoder itself when the view is created.
                if (fragment.videoView != null && !fragment.isVrVideo) {
                    helper.apply(fragment.videoView);
                }
            }
        });
    }
}
