/*
 * On dismissal of the exit dialog, stops its ad wrapper if there is one and clears helper.dialog.
 */
package com.zalnera.androidphone.utils;

import android.content.DialogInterface;

import com.zalnera.androidphone.ad.layout.CommonAdWraper;

/**
 * Stops the exit dialog's ad and drops the dialog once it is gone.
 */
class ExitDismissListener implements DialogInterface.OnDismissListener {

    final AppHelper helper;
    final CommonAdWraper wrapper;

    ExitDismissListener(AppHelper helper, CommonAdWraper wrapper) {
        this.helper = helper;
        this.wrapper = wrapper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (wrapper != null) {
            wrapper.stop(0);
        }
        // After this, the cancel and OK handlers see no dialog and skip their dismiss calls.
        helper.dialog = null;
    }
}
