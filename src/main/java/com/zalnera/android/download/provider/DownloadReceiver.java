/*
 * Handles broadcasts that carry a download id in the "_id" extra. The install action passes the id
 * to AppDownloadUtils, and the open action launches the recorded app package. Any other action
 * opens the download manager's screen and passes on the mimetype and channel_type extras. All work
 * runs inside one try, so a failure is logged rather than escaping onReceive.
 */
package com.zalnera.android.download.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.download.app.AppDownloadUtils;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.LogUtils;

/**
 * Handles clicks on download notifications: install a finished apk, open an installed app, or
 * open the download management screen.
 */
public class DownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_INSTALL = "android.intent.action.DOWNLOAD_APP_INSTALL_PPTV";
    public static final String ACTION_LIST = "android.intent.action.DOWNLOAD_LIST_PPTV";
    public static final String ACTION_OPEN = "android.intent.action.DOWNLOAD_APP_OPEN_PPTV";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The id is -1 when the extra is missing, and it is passed on without a check.
        int id = intent.getIntExtra("_id", -1);
        String action = intent.getAction();
        try {
            if (ACTION_INSTALL.equals(action)) {
                AppDownloadUtils.openDownloaded(context, id, null);
            } else if (ACTION_OPEN.equals(action)) {
                DownloadInfo info = DownloadHelper.getDownloadInfo(context, id);
                if (info != null && info.appPackage != null) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity; then nothing is started.
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(info.appPackage);
                    if (launch != null) {
                        // NEW_TASK is required because the receiver's context is not an Activity.
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
            } else {
                // Every action other than install and open ends up here, including ACTION_LIST and
                // a null action.
                Class<?> activity = DownloadManager.getManageActivityClass();
                if (activity != null) {
                    Intent list = new Intent(context, activity);
                    list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extras are copied even when absent, in which case they are null, so the
                    // screen gets a type filter only when the broadcast had one.
                    list.putExtra("mimetype", intent.getStringExtra("mimetype"));
                    list.putExtra("channel_type", intent.getStringExtra("channel_type"));
                    context.startActivity(list);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
}
