/*
 * Runs on a background thread from MainActivity.startDownloadTask. It initializes the download
 * helper, then sends 4660 (0x1234), which MainHandler answers with the bind-phone check.
 */
package com.zalnera.androidphone.finance;

import android.content.Context;

import com.zalnera.androidphone.ui.download.DownloadHelperUi;

class DownloadStartTask implements Runnable {

    final MainActivity activity;
    final Context context;

    DownloadStartTask(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        DownloadHelperUi.getInstance(context).init();
        activity.handler.sendEmptyMessage(4660);
    }
}
