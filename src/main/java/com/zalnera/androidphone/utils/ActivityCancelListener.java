/*
 * Dialog cancel listener that finishes the activity it was built with, so cancelling the dialog
 * also leaves that screen.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity when its dialog is cancelled.
 */
public class ActivityCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null activity or one already finishing is skipped, and the dialog argument is not
        // used.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
