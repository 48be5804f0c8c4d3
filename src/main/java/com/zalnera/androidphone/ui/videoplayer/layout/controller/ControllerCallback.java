/*
 * PlayListPanel keeps one instance through setCallback for its seek requests.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/**
 * Told by the play-list panel when the user picks a position to seek to (milliseconds).
 */
public interface ControllerCallback {
    void onSeek(int position);
}
