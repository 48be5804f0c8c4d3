/*
 * Static entry points for templates that delegate to the download provider, the app download
 * utilities and the statistics recorder. The class holds no state, and each method is a single
 * call.
 */
package com.zalnera.android.download.app;

import android.content.Context;

import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.download.manager.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * App downloads started from recommendation templates.
 */
public class AppDownloadHelper {

    private AppDownloadHelper() {
    }

    /** The newest download record of a package, or null. */
    public static DownloadInfo findDownload(Context context, String packageName) {
        // The lookup is by package name; whether a record counts as newest is decided by
        // DownloadHelper.
        return DownloadHelper.findByPackage(context, packageName);
    }

    public static int startDownload(Context context, AppInfo app) {
        // Wraps the app in a request without a listener, so progress is reported only through the
        // manager's handler and notifications.
        return AppDownloadUtils.startDownload(context, new AppDownloadRequest().setApp(app));
    }

    public static void sendEvent(Context context, String event, String sourceType, String appId) {
        // Forwards the event name, source type and app id unchanged to the statistics recorder.
        DownloadManager.record(context, event, sourceType, appId);
    }

    /**
     * Opens a finished download (see AppDownloadManager.resumeDownload); tag names the place of
     * the click for the statistics.
     */
    public static void continueDownload(Context context, int id, String tag) {
        AppDownloadManager.resumeDownload(context, id, tag);
    }
}
