/*
 * Logs app download statistics and reports them through AccountUtils; also looks up a download
 * record by app sid through the provider helper. The class has only static methods.
 */
package com.zalnera.android.download.manager;

import android.content.Context;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.util.LogUtils;

/**
 * Statistics and look-ups of recommended-app downloads.
 */
public class DownloadManager {

    private DownloadManager() {
    }

    /**
     * Records a download event ("click", "install", ...) of an app, with the tag of the place it
     * came from.
     */
    public static void record(Context context, String event, String tag, String sid) {
        LogUtils.debug("app download " + event + " tag=" + tag + " sid=" + sid);
        // The event name is "app_download_" plus event. The label joins tag and sid with "_" and
        // treats null as empty, so tag "home" with a null sid gives "home_".
        AccountUtils.recordUmengEvent(context, "app_download_" + event, (tag == null ? "" : tag) + "_" + (sid == null ? "" : sid));
    }

    /** The newest download record of an app sid, or null. */
    public static DownloadInfo getDownloadInfo(Context context, String sid) {
        return DownloadHelper.findBySid(context, sid);
    }
}
