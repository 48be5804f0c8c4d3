/*
 * Watches system UI visibility and, while the fragment is in full mode and the navigation bar
 * reappears, returns to immersive mode after HIDE_DELAY milliseconds.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * In full screen the navigation bar comes back on a touch; it is hidden again after a moment.
 */
final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    private static final long HIDE_DELAY = 3000L;

    final VideoPlayerFragment fragment;

    SystemUiListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A change that leaves the bar hidden schedules nothing.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                || fragment.controllerMode != MediaControllerBase.ControllerMode.FULL
                || fragment.rootView == null) {
            return;
        }
        fragment.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mode is checked again when the delay ends, because it may have changed
                // during those three seconds.
                if (fragment.controllerMode == MediaControllerBase.ControllerMode.FULL) {
                    fragment.setImmersiveMode(true);
                }
            }
        }, HIDE_DELAY);
    }
}
