/*
 * Runs on the UI thread at marquee end and calls the view's marqueeListener.
 */
package com.zalnera.androidphone.layout;

/**
 * Posted to the UI thread when the marquee has finished its loops.
 */
final class MarqueeEndTask implements Runnable {

    final AutoScrollTextView view;

    MarqueeEndTask(AutoScrollTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The listener can be removed before the posted task runs.
        if (view.marqueeListener != null) {
            view.marqueeListener.onMarqueeEnd();
        }
    }
}
