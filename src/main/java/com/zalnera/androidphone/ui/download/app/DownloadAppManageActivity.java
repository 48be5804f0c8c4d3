/*
 * Reuses the whole task screen of its parent and overrides only the default title and the task
 * filter.
 */
package com.zalnera.androidphone.ui.download.app;

import android.text.TextUtils;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;

/**
 * The download manager limited to app (apk) downloads.
 */
public class DownloadAppManageActivity extends DownloadManageActivity {

    @Override
    protected CharSequence getDefaultTitle() {
        return "应用下载";
    }

    @Override
    protected boolean accept(DownloadInfo info) {
        // The exact inverse of the parent's accept, so app tasks never show on the other list.
        return !TextUtils.isEmpty(info.appPackage);
    }
}
