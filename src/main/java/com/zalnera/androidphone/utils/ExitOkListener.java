/*
 * Exit-button handler for the exit dialog. It closes the dialog, then calls helper.exit with
 * whether downloads should keep running.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ToggleButton;

/**
 * "Exit" on the exit dialog. Downloads keep running only when some were running when the dialog
 * opened and the toggle is on.
 */
class ExitOkListener implements View.OnClickListener {

    final AppHelper helper;
    final Activity activity;
    final boolean hasDownloading;
    final ToggleButton toggle;

    ExitOkListener(AppHelper helper, Activity activity, boolean hasDownloading, ToggleButton toggle) {
        this.helper = helper;
        this.activity = activity;
        this.hasDownloading = hasDownloading;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
        // All three must hold. For example, no downloads when the dialog opened plus a checked
        // toggle gives false, and so does a null toggle.
        boolean keepDownload = hasDownloading && toggle != null && toggle.isChecked();
        helper.exit(activity, keepDownload);
    }
}
