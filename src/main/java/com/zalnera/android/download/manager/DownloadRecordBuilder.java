/*
 * Copies a DownloadItem's id, name, package and link onto a new DownloadInfo. It then derives the
 * file name, hint, apk MIME type and channel type, ready for addTask.
 */
package com.zalnera.android.download.manager;

import android.text.TextUtils;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * Turns a recommended download item into a download record.
 */
public class DownloadRecordBuilder {

    public DownloadInfo build(DownloadItem item) {
        DownloadInfo info = new DownloadInfo();
        info.appSid = item.getId();
        info.mTitle = item.getName();
        info.appPackage = item.getPackageName();
        info.appLink = item.getDownloadUrl();
        info.mUri = info.appLink;
        // The id names the file unless it is empty; then the package name is used, so id "" with
        // package "a.b" gives "a.b.apk".
        info.mFileName = (TextUtils.isEmpty(item.getId()) ? item.getPackageName() : item.getId()) + ".apk";
        info.mHint = info.mFileName;
        info.mMimeType = "application/vnd.android.package-archive";
        // An empty item type becomes "app", so such records are counted by getDownloadingingNum
        // rather than getGameDownloadingNum.
        info.channelType = TextUtils.isEmpty(item.type) ? "app" : item.type;
        return info;
    }
}
