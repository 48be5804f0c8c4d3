/*
 * Posted work that calls refreshController only while the fragment's view exists and its
 * controller is set; otherwise it does nothing.
 */
package com.zalnera.androidphone.layout;

/**
 * Refreshes the controller on the UI thread after a change made elsewhere.
 */
final class UiUpdateTask implements Runnable {

    final VideoPlayerFragment fragment;

    UiUpdateTask(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.viewCreated && fragment.controller != null) {
            fragment.refreshController();
        }
    }
}
