/*
 * Abstract FrameLayout that stores the ControllerMode it is drawn for, with NONE as the start
 * value. Subclasses read the protected field, and setMode maps null to NONE, so getMode never
 * returns null.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the player controllers; holds the display mode the controller is drawn for.
 */
public abstract class MediaControllerBase extends FrameLayout {

    /**
     * NONE until a mode is set; RAIDO is the audio-only (radio) mode.
     */
    public enum ControllerMode {
        NONE, HALF, FULL, RAIDO
    }

    /**
     * Starts as NONE until setMode is called.
     */
    protected ControllerMode mode = ControllerMode.NONE;

    public MediaControllerBase(Context context) {
        super(context);
    }

    public MediaControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(ControllerMode mode) {
        // Null is stored as NONE.
        this.mode = mode == null ? ControllerMode.NONE : mode;
    }

    public ControllerMode getMode() {
        return mode;
    }
}
