/*
 * Clears the controller's tip-shown flag, then restarts the current item through refreshPlay(0)
 * when playback is allowed.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Button of the "please wait" tip: tries the item again.
 */
final class WaitClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    WaitClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.controller != null) {
            // The flag is cleared first, and it is cleared even when playback is refused.
            fragment.controller.setTipShown(false);
        }
        if (fragment.videoView != null && fragment.isPlaybackAllowed()) {
            fragment.videoView.refreshPlay(0);
        }
    }
}
