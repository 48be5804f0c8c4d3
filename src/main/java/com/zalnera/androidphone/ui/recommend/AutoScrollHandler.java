/*
 * Drives carousel auto-scrolling: each message 0 advances the pager and asks it to schedule the
 * next message, which forms a loop on the main thread.
 */
package com.zalnera.androidphone.ui.recommend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 moves the pager one page on and queues the next move.
 */
class AutoScrollHandler extends Handler {

    final AutoScrollViewPager pager;

    AutoScrollHandler(AutoScrollViewPager pager) {
        // The main looper makes the pager calls run on the UI thread.
        super(Looper.getMainLooper());
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            pager.scrollToNextPage();
            pager.scheduleNextPage();
        }
    }
}
