/*
 * "Play anyway" button on the mobile-network page. It needs a video view; it clears and hides the
 * page, shows the controller and resumes playback through the fragment.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * "Play anyway" on the mobile network page: plays this time without asking again.
 */
final class MobileAutoplayListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    MobileAutoplayListener(VideoPlayerFragment fragment) {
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
        // The same call the play button makes when playback never started.
        fragment.resumePlayback();
    }
}
