package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Back button of the recommendation page. It leaves full screen first, or else closes the player screen.
 */
final class RecBackClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    RecBackClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.controller != null && fragment.controller.isFullMode() && fragment.callback != null) {
            fragment.callback.onModeChanged(MediaControllerBase.ControllerMode.HALF);
        } else if (fragment.controller != null && fragment.controller.isFullMode()) {
            fragment.setControllerMode(MediaControllerBase.ControllerMode.HALF);
        } else {
            fragment.finishActivity();
        }
    }
}
