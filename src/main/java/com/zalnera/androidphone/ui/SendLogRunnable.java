/*
 * Result step for the about screen's log sending: reopens the logo long press and shows the
 * message as a long toast.
 */
package com.zalnera.androidphone.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Shows a log-sending notice on the UI thread, unless the activity is gone by then.
 */
class SendLogRunnable implements Runnable {

    final AboutUsActivity owner;
    /**
     * Weak, so a queued runnable does not keep a closed activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final String message;

    SendLogRunnable(AboutUsActivity owner, WeakReference<Activity> activityRef, String message) {
        this.owner = owner;
        this.activityRef = activityRef;
        this.message = message;
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        // Clearing adRequested lets LogoLongClickListener act again; on the early return above it
        // stays set.
        owner.adRequested = false;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
