/*
 * Lets any thread trigger a redraw of an AndroidLProgress on the main thread by sending a message;
 * the contents of the message are ignored.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Redraws an {@link AndroidLProgress} when a message arrives; holds the view weakly.
 */
final class ProgressHandler extends Handler {

    /**
     * Held weakly so queued messages do not keep the view reachable; once it is collected,
     * messages do nothing.
     */
    private final WeakReference<AndroidLProgress> viewRef;

    ProgressHandler(AndroidLProgress view) {
        super(Looper.getMainLooper());
        this.viewRef = new WeakReference<AndroidLProgress>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        AndroidLProgress view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
