/*
 * Handles the download dialog's confirm button by handing the work to the activity's
 * deleteFileAndResume, then reporting RESULT_OK and closing the activity.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Confirm in the download dialog: deletes the old file, resumes the task and closes the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {

    final DownloadDialogActivity activity;

    ConfirmClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFileAndResume();
        // The result is set before finish so the caller of the dialog receives RESULT_OK.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
