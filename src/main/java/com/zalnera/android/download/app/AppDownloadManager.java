/*
 * Static entry points for downloads started from links and notices. resumeDownload branches on the
 * stored control state: completed records are recorded as "open" and opened, and all others go
 * back into the extend DownloadManager queue. startDownload converts a NoticeInfo into an AppInfo
 * and uses the same start path as template downloads.
 */
package com.zalnera.android.download.app;

import android.content.Context;

import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.NoticeInfo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * App downloads started from links and notices.
 */
public class AppDownloadManager {

    private AppDownloadManager() {
    }

    /** The newest download record of an app id, or null. */
    public static DownloadInfo getDownloadInfo(Context context, String id) {
        // Looks the record up by the app's sid, not by the task id.
        return DownloadHelper.findBySid(context, id);
    }

    /**
     * A finished download is opened (installed or launched); an unfinished one is resumed. tag
     * names the place of the click for the statistics.
     */
    public static void resumeDownload(Context context, int id, String tag) {
        DownloadInfo info = DownloadHelper.getDownloadInfo(context, id);
        // An unknown task id does nothing, so the click has no effect.
        if (info == null) {
            return;
        }
        if (info.mControl == DownloadInfo.CONTROL_COMPLETED) {
            // The "open" event is recorded before opening, so it is counted even if the file turns
            // out to be missing.
            com.zalnera.android.download.manager.DownloadManager.record(context, "open", tag, info.appSid);
            // Passing no version skips the version check; the boolean result is dropped, so a
            // missing file goes unreported here.
            AppDownloadUtils.openDownloaded(context, id, null);
        } else {
            // resumeTask ignores ids that are not unfinished tasks or that are already running.
            DownloadManager.getInstance(context).resumeTask(id);
        }
    }

    public static int startDownload(Context context, NoticeInfo notice) {
        if (notice == null) {
            // -1 matches the failure value of AppDownloadUtils.startDownload.
            return -1;
        }
        // The notice's id, title, icon, URL and type become the app's id, name, icon, download URL
        // and type; no package name is set.
        AppInfo app = new AppInfo();
        app.setId(notice.getId());
        app.setName(notice.getTitle());
        app.setIcon(notice.getIcon());
        app.setDownloadUrl(notice.getUrl());
        app.type = notice.type;
        return AppDownloadUtils.startDownload(context, new AppDownloadRequest().setApp(app));
    }
}
