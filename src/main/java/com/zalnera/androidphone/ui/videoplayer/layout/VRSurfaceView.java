/*
 * Wraps GLSurfaceView for the panoramic renderer with OpenGL ES 2 contexts. Pause, resume and
 * continuous drawing all depend on whether a renderer was accepted. In drag mode, touch handling
 * only tells taps from drags. It records the down point, marks a drag once the finger moves more
 * than 8 px on either axis, and clicks on up if it never did. The movement itself is not passed on
 * from here.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.paranomicplayer.PanoramicRenderer;

/**
 * GL surface of the panoramic (VR) player. The view is turned by touch drags when touch is
 * enabled in drag mode; in gyro mode the renderer follows the phone and touches are only taps.
 */
public class VRSurfaceView extends GLSurfaceView {

    private boolean dragMode;
    private boolean gyroMode;
    private boolean touchEnabled;
    private boolean rendererSet;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public VRSurfaceView(Context context) {
        super(context);
        // The client version has to be set before setRenderer.
        setEGLContextClientVersion(2);
    }

    public VRSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    /** Uses the panoramic renderer, when it is a GL renderer. */
    public void setRenderer(PanoramicRenderer renderer) {
        // Checked at run time: the renderer is used only when it implements the GL renderer
        // interface, and otherwise nothing is set.
        Object r = renderer;
        if (r instanceof GLSurfaceView.Renderer) {
            super.setRenderer((GLSurfaceView.Renderer) r);
            rendererSet = true;
        }
    }

    /** Starts continuous drawing once a renderer is set. */
    public void init() {
        // Render mode is set only once a renderer exists, since GLSurfaceView needs one first.
        if (rendererSet) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
    }

    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public void setGyroMode(boolean gyroMode) {
        this.gyroMode = gyroMode;
    }

    public void enableTouch(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public void onPause() {
        // GLSurfaceView's pause and resume act on the render thread that setRenderer creates, so
        // both are skipped without a renderer.
        if (rendererSet) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (rendererSet) {
            super.onResume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, in gyro mode or outside drag mode, events go to the default handling.
        if (!touchEnabled || gyroMode || !dragMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, since lastX and lastY change only on
                // down. For example, a 10 px move marks a drag, while 8 px or less stays a tap.
                if (Math.abs(event.getX() - lastX) > 8 || Math.abs(event.getY() - lastY) > 8) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that did not move is a tap.
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
