/*
 * Click handler for the missing-SD-card notice.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the "no SD card" notice.
 */
class NoSdcardConfirmListener implements DialogInterface.OnClickListener {

    final AppHelper helper;
    final Activity activity;

    NoSdcardConfirmListener(AppHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. Nothing happens to the activity, and the user stays on the
        // current screen.
        dialog.dismiss();
    }
}
