/*
 * On a tap, clears and hides the error container, shows the controller, and starts playback if the
 * fragment allows it.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Play button of the page shown for videos played outside the app.
 */
final class VirtualPlayListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    VirtualPlayListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoView == null) {
            return;
        }
        fragment.errorContainer.removeAllViews();
        fragment.errorContainer.setVisibility(View.GONE);
        if (fragment.controller != null) {
            fragment.controller.setVisibility(View.VISIBLE);
        }
        // The overlay is cleared and the controls are shown even when isPlaybackAllowed refuses;
        // in that case play is not called.
        if (fragment.isPlaybackAllowed()) {
            fragment.videoView.play();
        }
    }
}
