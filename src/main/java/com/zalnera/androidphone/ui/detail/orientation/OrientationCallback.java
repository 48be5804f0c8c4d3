package com.zalnera.androidphone.ui.detail.orientation;

import android.hardware.SensorEvent;

/**
 * Told by SensorOrientationListener when the device is turned. Hosts override the call they need;
 * both default to doing nothing.
 */
public interface OrientationCallback {

    /** Each sensor sample, with the mode the current device orientation asks for. */
    default void onOrientationChanged(SensorEvent event, DisplayMode mode) {
    }

    /** Only when turning the device changed the target mode; the listener's target is already set. */
    default void onSensorModeChanged(SensorEvent event, DisplayMode mode) {
    }
}
