/*
 * Snapshots the software-decode preference from settings when constructed, so apply can later copy
 * it onto a player view without reading settings again.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;

import com.zalnera.android.data.settings.PlayerSettings;

/**
 * Player preferences read once per player screen, off the UI thread.
 */
class PlayerHelper {

    private final boolean softDecode;

    PlayerHelper(Context context) {
        softDecode = PlayerSettings.isSoftwareDecode(context);
    }

    void apply(ChannelVideoView videoView) {
        videoView.softDecode = softDecode;
    }
}
