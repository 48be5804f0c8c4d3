package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.zalnera.androidphone.layout.MediaControllerBase;

/**
 * The player host as VideoPlayerController sees it: the data and controls its panels read, and
 * the user actions it reports.
 */
public interface ControllerCall extends PlayerData, PlayerControl {

    /** The full/half screen button asks for mode. */
    void onModeSwitch(MediaControllerBase.ControllerMode mode);

    /** The panel's back button. */
    void onBackClick();

    /** The free preview of a paid item is over; the host stops playback. */
    void onTrialEnd();

    /** The next-episode button. */
    void onNextClick();

    /** A panel button the controller does not handle itself, e.g. the VR buttons. */
    void onActionClick(View view);
}
