package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Cancel in the download dialog: closes it and leaves the download as it is.
 */
final class CancelClickListener implements View.OnClickListener {

    final DownloadDialogActivity activity;

    CancelClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(android.app.Activity.RESULT_CANCELED);
        activity.finish();
    }
}
