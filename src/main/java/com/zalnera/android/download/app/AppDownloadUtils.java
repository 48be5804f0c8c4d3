/*
 * Starts app downloads and opens finished ones. startDownload first looks for an unfinished task
 * with the same app sid in the extend DownloadManager and resumes it; otherwise it builds a
 * DownloadInfo with buildInfo and hands it to DownloadHelper.downloadWithCheck. openDownloaded
 * checks the stored record and the apk on disk, launches the app when an installed version is at
 * least as new, and otherwise falls back to install, which opens the system installer through a
 * FileProvider URI.
 */
package com.zalnera.android.download.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

import java.io.File;

/**
 * Starting app downloads and opening finished ones.
 */
public class AppDownloadUtils {

    /**
     * Used both as the MIME type of new records and as the type of the installer intent.
     */
    static final String APK_MIME = "application/vnd.android.package-archive";

    private AppDownloadUtils() {
    }

    public static DownloadInfo findDownloadInfo(Context context, String sid) {
        return DownloadHelper.findBySid(context, sid);
    }

    /**
     * The platform throws for unknown packages, so any exception means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resumes the unfinished task of the app or adds a new one. Returns the task id or -1.
     */
    public static int startDownload(Context context, AppDownloadRequest request) {
        if (request == null || request.getApp() == null) {
            return -1;
        }
        AppInfo app = request.getApp();
        // getTask by sid also matches paused and failed tasks, since the manager keeps every
        // unfinished task in memory.
        DownloadInfo old = DownloadManager.getInstance(context).getTask(app.getSid());
        if (old != null) {
            // The new request's listener replaces the old one; a null listener removes it.
            DownloadManager.getInstance(context).setDownloadListener(old.mId, request.getListener());
            // If the task is already running, resumeTask does nothing and the running id is still
            // returned.
            DownloadManager.getInstance(context).resumeTask(old.mId);
            return old.mId;
        }
        return DownloadHelper.downloadWithCheck(buildInfo(app), context, request.getListener());
    }

    static DownloadInfo buildInfo(AppInfo app) {
        DownloadInfo info = new DownloadInfo();
        info.appSid = app.getSid();
        info.mTitle = app.getName();
        info.appIcon = app.getIcon();
        // Falls back to the packageName field when the getter gives an empty value.
        info.appPackage = TextUtils.isEmpty(app.getPackageName()) ? app.packageName : app.getPackageName();
        info.appLink = app.getDownloadUrl();
        info.mUri = info.appLink;
        // A sid of "123" gives the file name "123.apk".
        info.mFileName = app.getSid() + ".apk";
        info.mHint = info.mFileName;
        info.mMimeType = APK_MIME;
        // Types default to "app"; pauseAllTasks can filter tasks on this value.
        info.channelType = TextUtils.isEmpty(app.type) ? "app" : app.type;
        return info;
    }

    /**
     * Opens a finished apk download: launches the app when that version is installed, otherwise
     * starts the installer. False when the record or file is missing, or the file is not
     * apkVersion (when given); the caller then downloads again.
     */
    public static boolean openDownloaded(Context context, int id, String apkVersion) {
        DownloadInfo info = DownloadHelper.getDownloadInfo(context, id);
        // Only completed records are opened; a paused or failed record returns false, and the
        // caller downloads again.
        if (info == null || info.mControl != DownloadInfo.CONTROL_COMPLETED || TextUtils.isEmpty(info.mFileName)) {
            return false;
        }
        File file = new File(info.mFileName);
        if (!file.exists()) {
            return false;
        }
        // The archive info is null when the file cannot be parsed as an apk.
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // The version check runs only when apkVersion is given, and an unreadable archive then
        // fails it.
        if (!TextUtils.isEmpty(apkVersion) && (archive == null || !apkVersion.equals(archive.versionName))) {
            return false;
        }
        // Without archive info, the stored package name is used, but the launch branch below is
        // skipped and the installer is opened.
        String pkg = archive != null ? archive.packageName : info.appPackage;
        if (archive != null && isAppInstalled(context, pkg)) {
            try {
                PackageInfo installed = context.getPackageManager().getPackageInfo(pkg, 0);
                // Compares version codes: installed 12 with archive 10 launches the app, while
                // installed 9 with archive 10 goes on to install.
                if (installed.versionCode >= archive.versionCode) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
                    // A package with no launcher activity, or any lookup error, also falls through
                    // to the installer.
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
        return install(context, file);
    }

    /**
     * Starts the system installer through the app's FileProvider
     * (authority: package name + ".downloadprovider").
     */
    static boolean install(Context context, File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".downloadprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.error("cannot start installer: " + e);
            return false;
        }
    }
}
