/*
 * Narrow view of the player handed to a control panel: state queries plus seeking and the
 * play/pause action.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/**
 * What a control panel may ask of, and do to, the player.
 */
public interface PlayerControl {

    /** elapsedRealtime() of the user's last action on the panel. */
    long getLastActionTime();

    /** True once the player has a stream open. */
    boolean getPlayerState();

    /** 0 while the player is not ready for control. */
    int getControlState();

    boolean isPlaying();

    boolean isVrMode();

    /** Playback position in milliseconds. */
    int getCurrentPosition();

    /** Length of the stream in milliseconds, 0 when unknown (e.g. live). */
    int getDuration();

    /**
     * SeekBarListener calls this with the bar's progress when the user lets go of the thumb.
     */
    void seekTo(int position);

    /** The panel's play/pause button was tapped. */
    void onPlayPauseClick();
}
