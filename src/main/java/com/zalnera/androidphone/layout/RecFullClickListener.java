/*
 * Asks for full-screen controller mode when the recommendation page's button is tapped, unless the
 * fragment is in audio mode.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Full screen button of the recommendation page.
 */
final class RecFullClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    RecFullClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.audioMode) {
            return;
        }
        // When the callback is set, it takes the mode change; only when there is no callback does
        // the fragment set its own controller mode.
        if (fragment.callback != null) {
            fragment.callback.onModeChanged(MediaControllerBase.ControllerMode.FULL);
        } else {
            fragment.setControllerMode(MediaControllerBase.ControllerMode.FULL);
        }
    }
}
