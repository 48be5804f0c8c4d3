/*
 * Builds and posts status bar notifications for downloads: a live progress entry, a completion
 * entry for a finished download record, and an "installed" entry for packages whose installer name
 * starts with this app's package name. The instance methods use the context and
 * NotificationManager captured by the constructor, while the static methods take a context and
 * read download records through ContentQueryHelper. Each notification, when tapped, sends a
 * broadcast to DownloadReceiver carrying the download "_id". The mime types video/mp4 and
 * video/virtual all share the one id DEFAULT_VIDEO_NOTIFICATION and other files use their download
 * id, so cancelNotification needs the same mime to remove the matching entry.
 */
package com.zalnera.android.download.provider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.ContentQueryHelper;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.download.manager.DownloadManager;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

public class DownloadNotification {
    /**
     * Static small icon shared by every instance and by the static methods; it is applied only
     * when above zero, so it must be set before any notification is built or the builder gets no
     * small icon.
     */
    public static int defaulticon;

    @SuppressWarnings("rawtypes")
    ArrayList mItems;

    Context mContext;
    /**
     * Fetched once in the constructor and used by cancelNotification and updateNotification;
     * cancelNotification skips its work when this is null.
     */
    public NotificationManager mNotificationMgr;

    /**
     * 通知栏上相同种类文件的默认通知提示的id，如有视频的下载，则只有在通知栏上显示一条下载文件的通知提示
     */
    public static final int DEFAULT_VIDEO_NOTIFICATION = 983040;

    @SuppressWarnings("rawtypes")
	public DownloadNotification(Context context) {
        mContext = context;
        mNotificationMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mItems = new ArrayList();
    }

    /**
     * Returns an empty string for an unknown or zero total, which also keeps the percentage below
     * from dividing by zero.
     */
    private String buildProgressText(long totalBytes, long currentBytes) {
        if (totalBytes <= 0) {
            return "";
        }
        // Integer percentage, truncated: with 512 of 2048 bytes done this is 51200 / 2048 = 25,
        // giving the two formatted sizes and "25%".
        long progress = currentBytes * 100 / totalBytes;
        return Formatter.formatFileSize(mContext, currentBytes) + "/"
                + Formatter.formatFileSize(mContext, totalBytes) + "  "
                + progress + "%";
    }

    /**
     * 通知栏推荐应用安装包统计
     */
    private static void saveRecomSource(Context context, String tag){
        // Maps the tag taken from the installer name to a source label; any other tag leaves
        // source null, so no event is recorded.
        String source=null;
        if ("1".equals(tag)) {
            source="通知栏";
        } else if ("2".equals(tag)) {
            source="列表";
        } else if ("3".equals(tag)) {
            source="首页推荐位";
        } else if ("4".equals(tag)) {
            source="详情页推荐位";
        } else if ("5".equals(tag)) {
            source="退出";
        }
        if(!TextUtils.isEmpty(source)){
            AccountUtils.recordUmengEvent(context,"recom_app_installed_source",source);
        }
    }

    /**
     * 通知栏发出下载完成提示
     */
    public static void notifyComplete(Context context, int id) {
    	Cursor cursor = null;
        try {
            // Only records whose control column equals this value are notified, and the value is
            // passed as a bind argument.
            int control = 3;

            //如果支持视频下载则查询包含视频的下载记录
            String notifyMimeTypeSelection = PlaySettings.isVideoEnabled(context)?",'video/mp4'":"";
            // Always matches package archives and also matches video/mp4 when video is enabled;
            // the id filter means at most the single record with this id comes back.
            cursor = ContentQueryHelper.getInstance(context).query(
                    new String[] { "_id", "title", "_data", "mimetype" },
                    "_id=? AND control =? AND mimetype in ('application/vnd.android.package-archive'"+notifyMimeTypeSelection+")",
                    new String[] { ""+id, "" + control }, null);
            // A null cursor from the helper simply means no notification is posted.
            if(cursor==null){
                return;
            }
            // No matching row, for example a different control value or mime, leaves the
            // notification bar untouched.
            if (cursor.moveToFirst()) {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(context);
                builder.setAutoCancel(true); // 点击清除需要
                builder.setOngoing(false);
                // A value of -1 asks for every default at once: sound, vibration and lights.
                builder.setDefaults(-1);
                String title = cursor.getString(1);
                String mimetype="";
                // A failed mime lookup is logged and leaves mimetype empty, which takes the list
                // branch below.
                try {
                    mimetype = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
                } catch (Exception e) {
                    LogUtils.error("jdoe == >"+e,e);
                }

                if (title != null) {
                    builder.setContentTitle(title);
                }
                String content = "";
                Intent intent = new Intent();
                intent.setClassName(context, DownloadReceiver.class.getName());

                // The download id goes out in the broadcast so the receiver can find the record
                // again.
                intent.putExtra("_id", id);
                //apk安装包
                if ("application/vnd.android.package-archive".equals(mimetype)) {
                    intent.setAction("android.intent.action.DOWNLOAD_APP_INSTALL_PPTV");
                    content = "下载完成，请点击安装";
                } else {//列表
                    intent.setAction("android.intent.action.DOWNLOAD_LIST_PPTV");
                    intent.putExtra("mimetype", mimetype);
                    content =  "下载完成";
                }
                // Same icon rule as in updateNotification, so completion and progress entries look
                // alike.
                if (defaulticon > 0) {
                    builder.setSmallIcon(defaulticon);
                }
                builder.setContentText(content);
                // The download id is the request code, so each download gets its own PendingIntent
                // instead of reusing another download's extras.
                builder.setContentIntent(PendingIntent.getBroadcast(context, id, intent, 0));
                //视频只在通知栏上显示一条通知，其他文件为此文件的下载id
                int notifyIdToShow = "video/mp4".equals(mimetype) || "video/virtual".equals(mimetype)?DEFAULT_VIDEO_NOTIFICATION:id;
                // For videos this replaces the shared progress entry; other files replace the
                // entry posted under their own id.
                nm.notify(notifyIdToShow, builder.build());
            }
        } catch (Throwable e) {
            // Any failure, including the query, is logged and swallowed so the caller never sees
            // it.
            LogUtils.error(e+"");
        }finally{
        	// The cursor is closed on every path, and an error while closing is ignored.
        	if(cursor!=null){
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 通知栏发出安装完成提示
     */
    public static void notifyInstall(Context context, String packageName) {
        Cursor cursor = null;
        try {
        	 // The installer name decides both whether to notify and, after a "#", which source
        	 // tag to record.
        	 PackageManager pm = context.getPackageManager();
             String installerPackageInfo = pm.getInstallerPackageName(packageName);
             LogUtils.debug("installerPackageName:"+installerPackageInfo);
             // Packages with no recorded installer get no notification.
             if(TextUtils.isEmpty(installerPackageInfo)){
                 return;
             }
             //非pptv中的应用安装不显示已安装完成提示
             if(!installerPackageInfo.startsWith(context.getPackageName())){
                 // Only installs whose installer name begins with this app's own package name go
                 // on.
                 return;
             }
            // Looks up the download record by package name; only the first matching row is used.
            cursor = ContentQueryHelper.getInstance(context).query(
                    new String[] { "_id","title","channel_type","app_sid" },
                    "app_package =? ",
                    new String[] { packageName}, null);
            if(cursor==null){
                return;
            }
            if (cursor.moveToFirst()) {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(context);

                String title = cursor.getString(1);

                String content = "已安装完成，请点击打开";
                if (title != null) {
                    builder.setContentTitle(title);
                }

                builder.setContentText(content);
                if (defaulticon > 0) {
                    builder.setSmallIcon(defaulticon);
                }
                builder.setAutoCancel(true);
                builder.setOngoing(false);
                builder.setDefaults(-1);
                Intent intent = new Intent("android.intent.action.DOWNLOAD_APP_OPEN_PPTV");
                intent.setClassName(context, DownloadReceiver.class.getName());
                // The record id serves as notification id, request code and "_id" extra, so it
                // replaces any entry already posted for that download.
                int id = cursor.getInt(0);
                intent.putExtra("_id", id);
                builder.setContentIntent(PendingIntent.getBroadcast(context, id, intent, 0));
                nm.notify(id, builder.build());
                // Column 2 is channel_type and column 3 is app_sid, the id used for statistics
                // below.
                String type = cursor.getString(2);
                if ("app".equals(type)) {
                    // A tag is read only when "#" is not the first character and at least one
                    // character follows it; for an installer "pkg#2" the tag is "2", recorded with
                    // the install event and mapped to the list source.
                    int start=installerPackageInfo.indexOf("#");
                    if(start>0&&start<installerPackageInfo.length()-1){
                        DownloadManager.record(context,"install",installerPackageInfo.substring(start + 1),cursor.getString(3));
                        saveRecomSource(context,installerPackageInfo.substring(start+1));
                    }
                } else if ("game".equals(type)) {
                 	// Game installs report through the stored download info instead, and nothing
                 	// is sent when no info is found for the app_sid.
                 	DownloadInfo info = DownloadManager.getDownloadInfo(context, cursor.getString(3));

                     if(info!=null)
                     {
                    	 DataService.appRecomDataSendBip(info.tjInstallsuc);
                     }
                }
            }
        } catch (Throwable e) {
            LogUtils.error(e+"",e);
        }finally{
        	if(cursor!=null){
        		try {
        			cursor.close();
				} catch (Exception e) {
                    LogUtils.error(e+"",e);
				}
            }
        }
    }

    /**
     * 根据Mime删除通知栏上的下载信息提示,如果是视频文件，则删除通知栏通知的默认ID{@link #DEFAULT_VIDEO_NOTIFICATION}
     */
    public void cancelNotification(String mime,int id) {
        // Uses the same mime rule as the notify calls, so the id cancelled here matches the id
        // that was posted.
        if(mNotificationMgr!=null){
            if ("video/mp4".equals(mime) || "video/virtual".equals(mime)) {
                mNotificationMgr.cancel(DEFAULT_VIDEO_NOTIFICATION);
            } else {
                mNotificationMgr.cancel(id);
            }
        }
    }

    /**
     * 更新通知栏上的下载进度信息
     */
    public void updateNotification(DownloadInfo downloadInfo) {
        // A null download is ignored; each call builds a new notification that replaces the
        // previous one under the same id.
        if (downloadInfo != null) {
            try {
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(mContext);
                builder.setAutoCancel(true); // 点击清除需要
                // Ongoing, so the user cannot swipe the progress entry away while the download
                // runs.
                builder.setOngoing(true);
                if (defaulticon > 0) {
                    builder.setSmallIcon(defaulticon);
                }
                if (downloadInfo.mTitle != null) {
                    builder.setContentTitle(downloadInfo.mTitle);
                }
                // An empty text shows when the total size is not yet known.
                builder.setContentText(buildProgressText(downloadInfo.mTotalBytes,
                        downloadInfo.mCurrentBytes));
                Intent intent = new Intent("");
                intent.setClassName(mContext, DownloadReceiver.class.getName());
                // Unlike the completion intent, this one also carries mimetype and channel_type,
                // and its action is an empty string.
                intent.putExtra("_id", downloadInfo.mId);
                intent.putExtra("mimetype", downloadInfo.mMimeType);
                intent.putExtra("channel_type", downloadInfo.channelType);
                builder.setContentIntent(PendingIntent.getBroadcast(mContext,
                        downloadInfo.mId, intent, 0));
                //视频只在通知栏上显示一条通知，其他文件为此文件的下载id
                int notifyIdToUpdate = "video/mp4".equals(downloadInfo.mMimeType) || "video/virtual".equals(downloadInfo.mMimeType)?DEFAULT_VIDEO_NOTIFICATION:downloadInfo.mId;
                // All videos update one shared entry, so several video downloads overwrite each
                // other's progress.
                mNotificationMgr.notify(notifyIdToUpdate, builder.build());
            } catch (Throwable e) {
                // Errors while building or posting are only logged, so a failed update never
                // breaks the caller.
                LogUtils.error("notification error "+e);
            }
        }
    }
}
