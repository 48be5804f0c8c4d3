/*
 * Five play-source kinds with no data of their own; the order of the constants fixes their ordinal
 * values.
 */
package com.zalnera.androidphone.ui.videoplayer;

/**
 * What a play source plays: an online channel video, a live stream, a downloaded video, a file,
 * or an on-demand item handed over by another app (QUDIAN).
 */
public enum PlayMode {
    PLAYMODE_CHANNEL,
    PLAYMODE_LIVE,
    PLAYMODE_DOWNLOADINFO,
    PLAYMODE_FILE,
    PLAYMODE_QUDIAN
}
