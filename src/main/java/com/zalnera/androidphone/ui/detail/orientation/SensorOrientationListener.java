/*
 * Registered as a SensorEventListener, it reads the x and y gravity of each accelerometer sample
 * and classifies the device as landscape, reverse landscape or portrait. It then maps that
 * orientation to a DisplayMode. Every classified sample reaches onOrientationChanged.
 * onSensorModeChanged fires only when the mode differs from the target and system auto-rotate is
 * on, after the target has been updated. The host sets displayMode itself once it has actually
 * switched the layout. It can also set the target or the orientation by hand when the user rotates
 * with a button.
 */
package com.zalnera.androidphone.ui.detail.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.provider.Settings;

/**
 * Turns accelerometer samples into a screen orientation. Landscape (either way round) asks for
 * full-screen play, portrait for half-screen play.
 *
 * The listener keeps three things: the orientation last sensed, the target mode (what the device
 * position or the user asked for) and the display mode (what the host actually shows, set by the
 * host once it applied the target).
 */
public class SensorOrientationListener implements SensorEventListener {

    /** Gravity on an axis must exceed this (m/s^2) before a side counts as "down". */
    private static final float THRESHOLD = 6.5f;

    private final Context context;
    /**
     * Optional. Without a callback, samples still update the orientation fields, but targetMode
     * never changes.
     */
    private OrientationCallback callback;

    /** ActivityInfo.SCREEN_ORIENTATION_* value last sensed. */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Last landscape orientation sensed (normal or reverse). */
    public int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /** Last portrait orientation sensed. */
    public int portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Changed only through setDisplayMode; the sensor path never touches it.
     */
    private DisplayMode displayMode = DisplayMode.MODE_HALFPLAY;
    /**
     * Changed by the setters and by onSensorChanged when auto-rotate is on. Both modes start as
     * half-screen play.
     */
    private DisplayMode targetMode = DisplayMode.MODE_HALFPLAY;

    public SensorOrientationListener(Context context) {
        this.context = context;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
    }

    public DisplayMode getTargetMode() {
        return targetMode;
    }

    public void setTargetMode(DisplayMode mode) {
        this.targetMode = mode;
    }

    /** Same as getTargetMode. */
    public DisplayMode getMode() {
        return targetMode;
    }

    /** Same as setTargetMode. */
    public void setMode(DisplayMode mode) {
        this.targetMode = mode;
    }

    /**
     * Records an orientation chosen by the user (a Configuration.ORIENTATION_* or
     * ActivityInfo.SCREEN_ORIENTATION_* value: 0 landscape, 1 portrait), so the next samples are
     * compared against it.
     */
    public void setOrientation(int orientation) {
        // Either landscape constant is stored as given, and every other value is stored as
        // portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            this.orientation = orientation;
            landscapeOrientation = orientation;
        } else {
            this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            portraitOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /** Whether the system auto-rotate setting is on. */
    public boolean isAutoRotate() {
        try {
            // ACCELEROMETER_ROTATION reads 1 when auto-rotate is on; a missing setting counts as
            // off.
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A sample needs at least the x and y values; anything shorter is ignored.
        if (event == null || event.values == null || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        int sensed;
        // x wins only when it exceeds y in size and passes the threshold. Example: x 8, y 2 gives
        // landscape. x 5, y 3 is too weak and, with y below the threshold too, keeps the last
        // orientation.
        if (Math.abs(x) > Math.abs(y) && Math.abs(x) > THRESHOLD) {
            // Left side down gives positive x.
            sensed = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            landscapeOrientation = sensed;
        } else if (y > THRESHOLD) {
            // Reached only when y passes the threshold. An upside-down device gives a negative y
            // and falls through to the keep-last branch.
            sensed = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            portraitOrientation = sensed;
        } else {
            // Flat, upside down or in between: keep the last orientation.
            return;
        }
        // The orientation fields are updated before the callback check, so they follow the device
        // even when no callback is set.
        orientation = sensed;
        DisplayMode mode = sensed == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? DisplayMode.MODE_HALFPLAY : DisplayMode.MODE_FULLPLAY;
        if (callback == null) {
            return;
        }
        callback.onOrientationChanged(event, mode);
        // With auto-rotate off, hosts still get onOrientationChanged, but the target stays put.
        // Example: portrait target, auto-rotate on, and a sample with x = 9. The target becomes
        // MODE_FULLPLAY and onSensorModeChanged fires once. Later landscape samples match the
        // target and fire nothing more.
        if (mode != targetMode && isAutoRotate()) {
            // The target is set before the callback, so a host that reads getTargetMode inside
            // onSensorModeChanged already sees the new mode.
            targetMode = mode;
            callback.onSensorModeChanged(event, mode);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
