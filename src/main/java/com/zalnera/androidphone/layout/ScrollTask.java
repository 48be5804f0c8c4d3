/*
 * Repeatedly locks the view's surface, draws one frame through drawScrollText and posts it.
 * stopped is volatile so another thread can end the loop between frames.
 */
package com.zalnera.androidphone.layout;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Background drawing loop of {@link AutoScrollTextView}: draws a frame about every 20 ms until it
 * is stopped or the text stops scrolling.
 */
final class ScrollTask implements Runnable {

    private static final long FRAME_DELAY = 20;

    final AutoScrollTextView view;
    volatile boolean stopped = false;

    ScrollTask(AutoScrollTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.surfaceHolder;
        while (!stopped) {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                // lockCanvas can return null while the surface is not ready; that frame is
                // skipped, but the loop keeps going.
                if (canvas != null) {
                    view.drawScrollText(canvas);
                }
            } catch (Exception e) {
                // Any drawing failure ends the loop once the canvas has been released.
                stopped = true;
            } finally {
                // Only a canvas that was actually locked is posted back, which releases the
                // surface lock for the next frame.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {
                    }
                }
            }
            // The last frame is drawn once after scrolling ends so the text rests in place.
            if (!view.scrolling) {
                break;
            }
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, without drawing another frame.
                break;
            }
        }
    }
}
