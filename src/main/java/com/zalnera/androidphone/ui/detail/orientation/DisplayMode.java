/*
 * SensorOrientationListener maps portrait to MODE_HALFPLAY and both landscape directions to
 * MODE_FULLPLAY.
 */
package com.zalnera.androidphone.ui.detail.orientation;

/**
 * How the player is laid out: full screen, or the half-height player above the detail page.
 */
public enum DisplayMode {
    MODE_FULLPLAY,
    MODE_HALFPLAY
}
