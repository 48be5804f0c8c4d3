/*
 * A main-thread Handler that switches on the message code and logs a success, a failure with its
 * code, or a deletion; all other codes are ignored.
 */
package com.zalnera.androidphone.ui.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

/**
 * Receives the download manager's events (what = DownloadManager.MSG_*, obj = the task) and logs
 * how each task ends; the notifications themselves come from the download module.
 */
public class DownloadHandler extends Handler {

    public DownloadHandler() {
        // Binding to the main looper lets this be created on any thread while handleMessage always
        // runs on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // A missing or foreign obj yields null, so the log falls back to an empty title and a fail
        // code of 0 instead of throwing.
        DownloadInfo info = msg.obj instanceof DownloadInfo ? (DownloadInfo) msg.obj : null;
        String title = info == null ? "" : info.mTitle;
        switch (msg.what) {
            case DownloadManager.MSG_SUCCESS:
                LogUtils.info("download done: " + title);
                break;
            case DownloadManager.MSG_FAILURE:
                LogUtils.error("download failed: " + title + ", code " + (info == null ? 0 : info.mFailCode));
                break;
            case DownloadManager.MSG_DELETE:
                LogUtils.info("download deleted: " + title);
                break;
            default:
                break;
        }
    }
}
