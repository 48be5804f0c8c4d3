/*
 * Download listener that shows a toast each time a task is added; the task id is not used.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.download.extend.IDownloadListener;

/**
 * Tells the user that a game download from a link was queued.
 */
class DownloadCheckCallback extends IDownloadListener.SimpleOnDownloadListener {

    final Context context;

    DownloadCheckCallback(Context context) {
        // The application context lets the toast show even after the screen that queued the
        // download has closed.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onTaskAdd(int id) {
        Toast.makeText(context, R.string.app_downloading_toast, Toast.LENGTH_SHORT).show();
    }
}
