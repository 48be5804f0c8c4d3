/*
 * Cancel-button handler for the exit dialog held by AppHelper; it only closes that dialog.
 */
package com.zalnera.androidphone.utils;

import android.view.View;

/**
 * "Cancel" on the exit dialog: closes the dialog and stays in the app.
 */
class ExitCancelListener implements View.OnClickListener {

    final AppHelper helper;

    ExitCancelListener(AppHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // helper.dialog is null once ExitDismissListener has run, so a late tap does nothing.
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
    }
}
