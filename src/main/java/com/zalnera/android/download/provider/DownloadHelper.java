/*
 * Static helpers over the download manager and the downloads table. check decides whether a
 * download may start, based on network, free space and the mobile-data setting, and
 * downloadWithCheck adds a task only after passing it. queryOne and count read rows through
 * ContentQueryHelper. Every finder returns the row with the highest _id that matches, turned into
 * a DownloadInfo. The counters count rows whose control is waiting or running. Feedback is a
 * Toast, or a confirmation dialog on mobile data; the class itself keeps no state.
 */
package com.zalnera.android.download.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.zalnera.android.data.database.ContentQueryHelper;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;

/**
 * Static helpers over the download records and the download manager.
 */
public class DownloadHelper {

    /** Less free space than this refuses new downloads. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private DownloadHelper() {
    }

    /**
     * Whether a download may start now: a network is needed, storage space when checkSdcard is
     * set, and on a mobile network the "download over mobile network" setting when checkNetwork is
     * set. In that last case, with a confirmListener and an Activity context, the user is asked and
     * confirmListener runs on "download"; false is returned meanwhile.
     */
    public static boolean check(Context context, boolean checkSdcard, boolean checkNetwork,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener,
            boolean showToast) {
        // Network is tested first, so without a network the storage and mobile-data tests never
        // run and only the network toast shows.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            toast(context, showToast, "网络不可用，请检查网络连接");
            return false;
        }
        if (checkSdcard && !hasFreeSpace(context)) {
            toast(context, showToast, "存储空间不足");
            return false;
        }
        if (checkNetwork && NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
            // A dialog needs a live Activity; with any other context the toast is shown instead.
            // Both branches return false, so the download must be started again from
            // confirmListener.
            if (confirmListener != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context)
                        .setMessage("当前为移动网络，继续下载将消耗流量")
                        .setPositiveButton("继续下载", confirmListener)
                        .setNegativeButton("取消", cancelListener)
                        .show();
            } else {
                toast(context, showToast, "已设置移动网络下不下载");
            }
            return false;
        }
        return true;
    }

    /**
     * Checks network and storage, then adds the task. Returns the new id or -1.
     */
    public static int downloadWithCheck(DownloadInfo info, Context context, IDownloadListener listener) {
        // check runs with checkNetwork false and no listeners, so it never shows a dialog.
        if (info == null || !check(context, true, false, null, null, true)) {
            return -1;
        }
        // This is the same condition check tests for mobile data. Here it only refuses, and always
        // toasts, with no dialog.
        if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
            toast(context, true, "已设置移动网络下不下载");
            return -1;
        }
        // Returns the id that addTask gives; listener may be null.
        return DownloadManager.getInstance(context).addTask(info, listener);
    }

    public static void delete(Context context, int id) {
        DownloadManager.getInstance(context).deleteTask(id, true);
    }

    public static void pauseAll(Context context, boolean silent) {
        DownloadManager.getInstance(context).pauseAllTasks(silent, null);
    }

    /**
     * Removes unfinished ad material downloads, which are fetched again when needed.
     */
    public static void deleteDynamicDownloadType(Context context) {
        // Every task whose channel type is "ad" is deleted, whatever its control state.
        for (DownloadInfo info : DownloadManager.getInstance(context).getTasks()) {
            if ("ad".equals(info.channelType)) {
                DownloadManager.getInstance(context).deleteTask(info.mId, true);
            }
        }
    }

    /** Waiting or running downloads of every kind but games. */
    public static int getDownloadingingNum(Context context) {
        // NULL is tested explicitly because in SQL NULL<>'game' is not true, so rows without a
        // channel type would otherwise be left out.
        return count(context, "control IN (0,1) AND (channel_type IS NULL OR channel_type<>'game')", null);
    }

    public static int getGameDownloadingNum(Context context) {
        return count(context, "control IN (0,1) AND channel_type=?", new String[]{"game"});
    }

    public static int getVideoDownloadingNum(Context context) {
        // Video rows are also counted by getDownloadingingNum unless their channel type is "game".
        return count(context, "control IN (0,1) AND mimetype LIKE ?", new String[]{"video/%"});
    }

    /**
     * The ad material download whose file name is fileName, or null.
     */
    public static DownloadInfo getAdDownloadInfoByName(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        // Matches either the hint or a _data path ending in "/" plus the name, so "a.mp4" finds
        // "/x/a.mp4" but not "/x/ba.mp4". A % or _ inside fileName acts as a LIKE wildcard.
        return queryOne(context, "channel_type=? AND (hint=? OR _data LIKE ?)",
                new String[]{"ad", fileName, "%/" + fileName});
    }

    /** The download record with this id, or null. */
    public static DownloadInfo getDownloadInfo(Context context, int id) {
        return queryOne(context, "_id=?", new String[]{String.valueOf(id)});
    }

    /** The newest download record of an app sid, or null. */
    public static DownloadInfo findBySid(Context context, String sid) {
        return sid == null ? null : queryOne(context, "app_sid=?", new String[]{sid});
    }

    /** The newest download record of an app package, or null. */
    public static DownloadInfo findByPackage(Context context, String packageName) {
        return packageName == null ? null : queryOne(context, "app_package=?", new String[]{packageName});
    }

    /** The newest download record of a download link and channel type, or null. */
    public static DownloadInfo findByLink(Context context, String link, String channelType) {
        return link == null ? null : queryOne(context, "app_link=? AND channel_type=?", new String[]{link, channelType});
    }

    static DownloadInfo queryOne(Context context, String selection, String[] args) {
        // A null projection returns all columns, which fromCursor needs because it throws on any
        // missing column. "_id DESC" puts the newest row first.
        Cursor cursor = ContentQueryHelper.getInstance(context).query(null, selection, args, "_id DESC");
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read. A read error is logged and becomes null, and the cursor
            // is closed on every path.
            return cursor.moveToFirst() ? DownloadInfo.fromCursor(cursor) : null;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return null;
        } finally {
            cursor.close();
        }
    }

    private static int count(Context context, String selection, String[] args) {
        // Only _id is projected because only the row count is used; a null cursor counts as zero.
        Cursor cursor = ContentQueryHelper.getInstance(context).query(new String[]{"_id"}, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // There is no catch here: an exception from getCount reaches the caller after the
            // cursor is closed.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static boolean hasFreeSpace(Context context) {
        // Space is measured on the app's external "download" directory, or on the internal files
        // directory when getExternalFilesDir gives null.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // getAvailableSize returns 0 on error, so an unreadable path counts as too little space
        // and refuses the download, because 0 is below 10 MB.
        return Helpers.getAvailableSize(context, dir.getAbsolutePath()) >= MIN_FREE_BYTES;
    }

    private static void toast(Context context, boolean show, String text) {
        // With show false a check stays silent and reports only through its return value.
        if (show) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
