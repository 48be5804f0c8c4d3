/*
 * The three live phases that resolvePlayStatus picks from start, end and current time.
 */
package com.zalnera.androidphone.finance.detail;

public enum PlayStatus {
    STATUS_BEFORE_PLAY, STATUS_PLAYING, STATUS_AFTER_PLAY;
}
