/*
 * Feeds touches to a GestureDetector whose listener picks one drag type on the first scroll of a
 * gesture and keeps it until the finger lifts. Each later scroll reports only the movement since
 * the previous event, scaled by the view's size, so callbacks must add the fractions up.
 * onTouchEvent clears the type on up or cancel and reports the end of a drag. Taps are reported
 * through onClick only after the detector confirms a single tap.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch area over the video. A tap is a click; a horizontal drag seeks; a vertical drag on the
 * left half sets brightness and on the right half volume. Drag amounts are given as a fraction of
 * the view's width (seek) or height (brightness, volume), positive to the right and upwards.
 */
public class ControllerGeatureView extends View {

    public interface GeatureCallback extends View.OnClickListener {

        void onSeekGesture(float fraction);

        void onBrightnessGesture(float fraction);

        void onVolumeGesture(float fraction);

        /** The finger was lifted after a drag. */
        void onGestureEnd();
    }

    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;

    private GeatureCallback callback;
    private GestureDetector detector;
    /**
     * Shared by the detector listener and onTouchEvent; NONE means no drag has begun in the
     * current gesture.
     */
    private int dragType = NONE;

    public ControllerGeatureView(Context context) {
        super(context);
        init(context);
    }

    public ControllerGeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to deliver the scrolls and
                // taps that follow.
                dragType = NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onClick(ControllerGeatureView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                // A zero size would divide by zero below, so scrolls are ignored until the view
                // has been laid out.
                if (callback == null || down == null || getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                if (dragType == NONE) {
                    // A tie goes to the vertical branch. For example, dx 5 and dy 5 pick
                    // brightness or volume by where the finger went down.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        dragType = SEEK;
                    } else {
                        // The side is taken from the down position, not the current one.
                        dragType = down.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                // dx and dy are the distance since the last event, opposite to the finger.
                if (dragType == SEEK) {
                    // The sign is flipped so that moving right is positive. For example, a 54 px
                    // move right on a 1080 px view gives dx -54 and a fraction of 0.05.
                    callback.onSeekGesture(-dx / getWidth());
                } else if (dragType == BRIGHTNESS) {
                    // dy is already positive when the finger moves up, so no flip is needed.
                    callback.onBrightnessGesture(dy / getHeight());
                } else {
                    callback.onVolumeGesture(dy / getHeight());
                }
                return true;
            }
        });
    }

    public void setGeatureCallback(GeatureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A tap never sets a drag type, so onGestureEnd follows only drags.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragType != NONE) {
            dragType = NONE;
            if (callback != null) {
                callback.onGestureEnd();
            }
        }
        // Falls back to the default View handling when the detector did not consume the event.
        return handled || super.onTouchEvent(event);
    }
}
