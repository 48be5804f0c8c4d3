/*
 * Immutable value object carrying the auto-hide delay given at construction.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

/**
 * How long the player waits (milliseconds) before hiding its controls on its own.
 */
public class AutoHideTimer {

    private final long delay;

    public AutoHideTimer(long delay) {
        this.delay = delay;
    }
}
