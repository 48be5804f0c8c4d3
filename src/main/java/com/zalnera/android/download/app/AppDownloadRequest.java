/*
 * Fluent parameter object passed to AppDownloadUtils.startDownload; each setter returns this, so
 * calls can be chained after new.
 */
package com.zalnera.android.download.app;

import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.download.extend.IDownloadListener;

/**
 * An app to download and the listener of its task.
 */
public class AppDownloadRequest {

    private AppInfo app;
    /**
     * Optional; when null, startDownload removes any listener already set for a resumed task.
     */
    private IDownloadListener listener;

    public AppDownloadRequest setApp(AppInfo app) {
        this.app = app;
        return this;
    }

    public AppDownloadRequest setListener(IDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public AppInfo getApp() {
        return app;
    }

    public IDownloadListener getListener() {
        return listener;
    }
}
