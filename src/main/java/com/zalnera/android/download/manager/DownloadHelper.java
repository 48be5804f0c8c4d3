/*
 * Entry points for home-screen app downloads. An item is first turned into a DownloadInfo by
 * DownloadRecordBuilder. If a task with the same app sid already exists it is resumed; otherwise
 * the record goes through the provider's checked add. Look-ups, click handling and statistics are
 * handed on to the provider helper, AppDownloadManager and the manager DownloadManager.
 */
package com.zalnera.android.download.manager;

import android.content.Context;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.app.AppDownloadManager;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Downloads of apps recommended on the home screen.
 */
public class DownloadHelper {

    private DownloadHelper() {
    }

    public static int startDownload(Context context, DownloadItem item) {
        if (item == null) {
            return -1;
        }
        return startDownload(context, new DownloadRecordBuilder().build(item));
    }

    /**
     * Resumes an unfinished task of the same app, otherwise adds the record as a new task.
     */
    public static int startDownload(Context context, DownloadInfo info) {
        if (info == null) {
            return -1;
        }
        // The existing task is found by appSid, so two items with the same id share one task.
        DownloadInfo old = DownloadManager.getInstance(context).getTask(info.appSid);
        if (old != null) {
            // Resuming skips the network, storage and mobile-data checks that downloadWithCheck
            // makes before adding a new task.
            DownloadManager.getInstance(context).resumeTask(old.mId);
            return old.mId;
        }
        // No listener is attached; the result is the new task id, or -1 when a check refuses the
        // download.
        return com.zalnera.android.download.provider.DownloadHelper.downloadWithCheck(info, context, null);
    }

    /** The newest download record of a package, or null. */
    public static DownloadInfo getDownloadInfo(Context context, String packageName) {
        return com.zalnera.android.download.provider.DownloadHelper.findByPackage(context, packageName);
    }

    /**
     * Opens a finished download or resumes an unfinished one; tag names the place of the click.
     */
    public static void controlDownload(Context context, int id, String tag) {
        AppDownloadManager.resumeDownload(context, id, tag);
    }

    /**
     * statId becomes record's tag and packageName its sid, so the reported label is statId, "_",
     * packageName.
     */
    public static void recordDownloadEvent(Context context, String event, String statId, String packageName) {
        com.zalnera.android.download.manager.DownloadManager.record(context, event, statId, packageName);
    }
}
