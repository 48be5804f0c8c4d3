/*
 * Hosts an ad slot view that starts hidden. stop, close and the home press all go through hide,
 * which logs the action only while the showing flag is set and then hides the view. The slot's
 * position and controller mode are kept as fields.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.MediaControllerBase;

/**
 * Area that hosts an ad (start screen, preroll, pause, overlay, exit dialog). This build has no
 * ad service, so the area serves no ad: it stays hidden and never reports itself as showing.
 */
public class CommonAdWraper extends FrameLayout {

    /**
     * Null for views built from a layout or through the AttributeSet constructor.
     */
    private String position;
    private boolean showing;
    private MediaControllerBase.ControllerMode controllerMode = MediaControllerBase.ControllerMode.NONE;

    public CommonAdWraper(Context context) {
        // The cast picks the AttributeSet constructor. A bare null would match both it and the
        // String constructor and would not compile.
        this(context, (AttributeSet) null);
    }

    public CommonAdWraper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor reaches this one, so the view always starts GONE.
        setVisibility(View.GONE);
    }

    /**
     * An area created in code for an ad position, e.g. AdConstants.OVERLAY.
     */
    public CommonAdWraper(Context context, String position) {
        this(context, (AttributeSet) null);
        this.position = position;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Stops the ad, e.g. when its screen goes away; code is the stop reason for the ad report.
     */
    public void stop(int code) {
        hide("stop", code);
    }

    /**
     * Closes the ad on a user or player event; code is the event value.
     */
    public void close(int code) {
        hide("close", code);
    }

    public void onHomePressed() {
        hide("home", 0);
    }

    public void setControllerMode(MediaControllerBase.ControllerMode mode) {
        // Null is stored as NONE, so the field is never null.
        this.controllerMode = mode == null ? MediaControllerBase.ControllerMode.NONE : mode;
    }

    private void hide(String action, int code) {
        // The log line is written only while showing is set. The flag reset and the GONE
        // visibility run every time, so a second hide leaves the same state.
        if (showing) {
            LogUtils.debug("adlog: " + action + " ad " + position + ", code " + code);
        }
        showing = false;
        setVisibility(View.GONE);
    }
}
