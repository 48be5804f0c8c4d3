/*
 * A single-method callback; MarqueeEndTask calls it when the view has one set.
 */
package com.zalnera.androidphone.layout;

/**
 * Told when {@link AutoScrollTextView} has scrolled its text the requested number of times.
 */
public interface OnMarqueeListener {

    void onMarqueeEnd();
}
