package com.zalnera.androidphone.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.igexin.sdk.PushManager;
import com.ppfinance.androidphone.R;
import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.data.DacManager;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountCallback;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.cache.memory.RequestCache;
import com.zalnera.android.data.dac.DeviceInfo;
import com.zalnera.android.data.dac.UserStats;
import com.zalnera.android.data.dac.VideoAppStats;
import com.zalnera.android.data.database.LocalDataStore;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.AppList;
import com.zalnera.android.data.model.LoginInfo;
import com.zalnera.android.data.model.SyncCache;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.data.unicom.helper.UnicomHelper;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.data.way.WayItem;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.game.GameDownloadRecord;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.iresearch.IResearchManager;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.monitor.PlayerMonitor;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.tracker.ActivityTracker;
import com.zalnera.androidphone.ui.MyFavoriteActivity;
import com.zalnera.androidphone.ui.ad.AdLoader;
import com.zalnera.androidphone.ui.category.ViewFromHelper;
import com.zalnera.androidphone.ui.download.DownloadHelperUi;
import com.zalnera.androidphone.ui.history.HistoryActivity;
import com.zalnera.androidphone.ui.unicom.UnicomConfirmDialog;
import com.zalnera.androidphone.ui.unicom.UnicomDialog;
import com.zalnera.androidphone.ui.usercenter.view.BlurUtils;
import com.zalnera.sdk.MediaSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppHelper {

    private AppHelper() {
    }

    Dialog dialog;

    /**
     * Scales the source to a 3:2 (width:height) band and blurs it. Returns null when either
     * argument is null. The source bitmap is never recycled here; intermediate bitmaps are
     * recycled only when they are distinct from both the source and the result.
     */
    public static Bitmap cropBitmap(Context context, Bitmap src) throws Exception {
        if (src == null || context == null) {
            return null;
        }
        Bitmap finalBitmap = null;
        Bitmap hBitmap = null;

        int outWidth1 = src.getWidth();
        int outHeigth1 = src.getHeight();
        // Integer test for an exact 3:2 ratio. For example, 300x200 gives 600 == 600, so the
        // source is used as is.
        if (outWidth1 * 2 == outHeigth1 * 3) {
            hBitmap = src;
        } else {
            int outWidth2 = src.getWidth();
            // Height a 3:2 band would have at the full source width. For example, width 300 gives
            // 200.
            int outHeigth2 = (int) ((outWidth2 * 2.0f) / 3.0f);
            int inHeigth2 = src.getHeight();
            // Only a source taller than the band is cropped, taking the vertical middle. A 300x400
            // source starts the crop at y = (400 - 200) / 2 = 100. A source that is shorter keeps
            // its full height, so the result is not 3:2 in that case.
            if (outHeigth2 < inHeigth2) {
                hBitmap = Bitmap.createBitmap(
                        src,
                        0,
                        (src.getHeight() - outHeigth2) / 2,
                        outWidth2,
                        outHeigth2);
            } else {
                hBitmap = src;
            }
        }

        ByteArrayOutputStream hOut = new ByteArrayOutputStream();
        // Round-trips the bitmap through PNG to get a fresh, independent copy for the blur step.
        // PNG is lossless, so the quality value 85 has no effect on it.
        hBitmap.compress(Bitmap.CompressFormat.PNG, 85, hOut);
        byte[] hByteArray = hOut.toByteArray();
        hOut.close();
        Bitmap b1 = BitmapFactory.decodeByteArray(hByteArray, 0, hByteArray.length);

        // Recycling is skipped when the bitmap is the caller's source, because the caller still
        // owns that one.
        if (hBitmap != b1 && hBitmap != src) {
            hBitmap.recycle();
            hBitmap = null;
        }

        // The radius 8 is passed to BlurUtils. The returned bitmap may be the same object as b1,
        // which is why the check below compares before recycling.
        finalBitmap = BlurUtils.blur(context, b1, 8);

        if (b1 != finalBitmap && b1 != src) {
            b1.recycle();
            b1 = null;
        }
        return finalBitmap;
    }

    /**
     * Returns a new list holding only the apps that are not installed. The input list is left
     * unchanged, and a null input gives null.
     */
    public static AppList filterInstalled(Context context, AppList inApps) {
        if (inApps == null) {
            return null;
        }

        AppList apps = new AppList();
        apps.appList.addAll(inApps.appList);

        for (int i = 0; i < apps.appList.size(); i++) {
            AppInfo app = apps.appList.get(i);

            try {
                // getPackageInfo throws when the package is missing, so reaching the next line
                // means the app is installed. Any exception, whatever its cause, leaves the app in
                // the list.
                context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                // The index is decremented after removal so the element that shifts into slot i is
                // not skipped.
                apps.appList.remove(i--);
            } catch (Exception ex) {
            }
        }

        return apps;
    }

    /**
     * Unlike filterInstalled, this changes inApps in place and returns it. Installed apps are
     * moved out of the list. When possibleInProgress is set, apps with a download record are also
     * moved out. When isAddToTail is set, the moved apps are appended to the end in their original
     * order; otherwise they are dropped.
     */
    public static AppList filterInstalledWithDownloads(Context context, AppList inApps, boolean isAddToTail, boolean possibleInProgress) {
        if (inApps == null) {
            return null;
        }

        ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();
        for (int i = 0; i < inApps.appList.size(); i++) {
            AppInfo app = inApps.appList.get(i);

            try {
                context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                installedApps.add(inApps.appList.get(i));
                // Decrementing the index keeps the loop on the element that shifted into slot i.
                inApps.appList.remove(i--);
            } catch (Exception ex) {
                // 还没有安装
                if (possibleInProgress) {
                    // A download record means the app is either downloading or downloaded but not
                    // yet installed, so it is treated like an installed app.
                    if (GameDownloadRecord.getDownloadInfo(context, app.getDownloadUrl()) == null) {
                        // 可能也没有下载
                    } else {
                        // 正在下载，或者下载已经完成但未安装
                        installedApps.add(inApps.appList.get(i));
                        inApps.appList.remove(i--);
                    }
                }
            }
        }

        if (isAddToTail) {
            inApps.appList.addAll(installedApps);
        }

        return inApps;
    }

    /**
     * Returns a new instance on every call; nothing is cached, so the dialog field is never shared
     * between callers.
     */
    public static synchronized AppHelper getInstance() {
        return new AppHelper();
    }

    public static void submitLoginInfo(Context context, String key) {
        LoginInfo loginInfo = buildLoginInfo(context, key);
        if (loginInfo != null) {
            new LoginSubmitTask(context, loginInfo).start();
        }
    }

    /**
     * Returns null when the user is not logged in, and submitLoginInfo then sends nothing.
     */
    private static LoginInfo buildLoginInfo(Context context, String key) {
        LoginInfo loginInfo = null;
        if (AccountPreferences.getLogin(context)) {
            loginInfo = new LoginInfo();

            String uuid = AccountUtils.getUuid(context);
            long loginFromTime = AccountPreferences.getTime(context);
            long loginTime = AccountPreferences.getLoginTime(context);
            // Adds the elapsed-realtime time since login to the stored time. Both readings use the
            // boot-relative clock, so a reboot between them makes the difference meaningless.
            loginFromTime += SystemClock.elapsedRealtime() - loginTime;
            long useTime = AccountPreferences.getExpiredTime(context) + loginFromTime;
            // Minutes since login, using integer division. For example, 150000 ms gives 2.
            int loginDuration = (int) ((SystemClock.elapsedRealtime() - loginTime) / 1000 / 60);
            long downloadFlow = DownloadHelperUi.getInstance(context).getDownloadTraffic();
            // Resets the traffic counter after reading it, so each report covers only the traffic
            // since the previous one. Traffic added between the read and the reset is lost.
            DownloadHelperUi.getInstance(context).setDownloadTraffic(0l);
            // Divides the byte count by 60000 as written. For example, 1200000 gives 20.
            int downloadFlowPerMinute = (int) (downloadFlow / 1000 / 60);

            PackageInfo pi = null;
            try {
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception ex) {
                LogUtils.error(ex.toString(), ex);
            }

            // An empty string is used when the package info lookup failed.
            String version = pi == null ? "" : pi.versionName;

            String userName = AccountPreferences.getUsername(context);

            loginInfo.setLoginDuration(loginDuration + "");
            loginInfo.setPlayDuration("0");
            loginInfo.setUseTime(useTime + "");
            loginInfo.setKey(key);
            loginInfo.setDownloadDuration(downloadFlowPerMinute + "");
            loginInfo.setVersion(version);
            loginInfo.setLoginFromTime(loginFromTime + "");
            loginInfo.setUploadDuration("0");
            loginInfo.setUserName(userName);
            loginInfo.setUuid(uuid);
        }
        return loginInfo;
    }

    public static void showPlayerDialog(Context context, DialogInterface.OnClickListener confirmListener) {
        // The check order matters. Telecom users come first, then any APN type other than 3 (which
        // shows the WAP dialog for Unicom users), and finally APN type 3.
        if (AccountPreferences.isTeleComUser(context)) {
            buildUnicomDialog(context, context.getString(R.string.telecom_virtual_player), "", confirmListener, context.getString(R.string.close), null).show();
        } else if (NetworkUtils.getAPNType(context) != 3) {
            if (UnicomHelper.isUnicomUser(context)) {
                // Casting to Activity throws when the context is not an Activity.
                Dialog dialog = createWapDialog((Activity) context, false);
                dialog.show();
            } else {
                buildUnicomDialog(context, context.getString(R.string.unicom_not_unicom), context.getString(R.string.unicom_virtual_start),
                        confirmListener, context.getString(R.string.unicom_virtual_return), null).show();
            }
        } else {
            String title1, title2, btn1;
            if (UnicomHelper.isUnicomUser(context)) {
                title1 = context.getString(R.string.unicom_virtual);
                title2 = "";
                btn1 = context.getString(R.string.close);
            } else {
                title1 = context.getString(R.string.unicom_not_unicom);
                title2 = context.getString(R.string.unicom_virtual_start);
                btn1 = context.getString(R.string.unicom_virtual_return);
            }
            buildUnicomDialog(context, title1, title2, confirmListener, btn1, null).show();
        }
    }

    public static void showDownloadDialog(Context context, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        try {
            // A context that is not an Activity throws ClassCastException here. That is logged and
            // the method carries on with the dialog.
            if (((Activity) context).isFinishing())
                return;
        } catch (Exception e) {
            LogUtils.error("" + e);
        }


        String title1 = "";
        String title2 = "";
        String btn1 = "";
        String btn2 = "";
        DialogInterface.OnClickListener cl = null;
        if (AccountPreferences.isTeleComUser(context)) {
            title1 = context.getString(R.string.telecom_virtual_download);
            btn2 = context.getString(R.string.close);
            cl = cancelListener;

            buildUnicomDialog(context, title1, title2, confirmListener, btn2, cl).show();
        } else if (NetworkUtils.getAPNType(context) != 3) {
            if (UnicomHelper.isUnicomUser(context)) {
                Dialog dialog = createWapDialog((Activity) context, false);
                dialog.show();
            } else {
                title1 = context.getString(R.string.unicom_not_unicom);
                title2 = context.getString(R.string.unicom_virtual_start);
                btn1 = context.getString(R.string.unicom_virtual_return);

                buildUnicomDialog(context, title1, title2, confirmListener, btn1, null).show();
            }
        } else {
            if (UnicomHelper.isUnicomUser(context)) {
                title1 = context.getString(R.string.unicom_virtual_download);
                btn1 = context.getString(R.string.close);
                cl = cancelListener;
            } else {
                title1 = context.getString(R.string.unicom_not_unicom);
                title2 = context.getString(R.string.unicom_virtual_start);
                btn1 = context.getString(R.string.unicom_virtual_return);
            }
            buildUnicomDialog(context, title1, title2, confirmListener, btn1, cl).show();
        }
    }

    /**
     * The title and id parameters are not used.
     */
    public static void showConfirmDialog(Context context, String title, int id, String message, String confirm, String cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        String title2 = "";
        String btn1 = "";

        DialogInterface.OnClickListener cl = null;
        DialogInterface.OnClickListener okListener = null;

        // with a single button text, that button is shown alone in the cancel position
        if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
            title2 = confirm;
            btn1 = cancel;
            cl = cancelListener;
            okListener = confirmListener;
        } else if (!TextUtils.isEmpty(confirm)) {
            btn1 = confirm;
            cl = confirmListener;
        } else if (!TextUtils.isEmpty(cancel)) {
            btn1 = cancel;
            cl = cancelListener;
        }

        // With both button texts, the confirm button goes in the positive slot and the cancel
        // button in the negative slot. With neither, the negative button gets an empty label and
        // no listener.
        buildUnicomDialog(context, message, title2, okListener, btn1, cl).show();
    }

    /**
     * Counts of zero or less give "0", and negative decimals are clamped to 0. For example, 123456
     * with 1 decimal gives "12.3万", and 250000000 with 2 decimals gives "2.50亿". Counts below
     * 10000 are returned unformatted.
     */
    public static String formatCount(long count, int decimals) {
        if (count <= 0) {
            return "0";
        }
        if (decimals < 0) {
            decimals = 0;
        }
        if (count >= 100000000) {
            float f = count / 100000000f;
            return String.format("%." + decimals + "f亿", f);
        }
        if (count >= 10000) {
            float f = count / 10000f;
            return String.format("%." + decimals + "f万", f);
        }
        return count + "";
    }

    /**
     * Adds "..." after the cut, so the result can be up to len + 3 characters. Throws on a null
     * src or a negative len.
     */
    public static String truncate(String src, int len) {
        if (src.length() > len) {
            src = src.substring(0, len) + "...";
        }
        return src;
    }

    public static String replaceMacAddress(String src, Context context) {
        if (src.contains("[@mac]")) {
            int start = src.indexOf("[@mac]");
            int end = start + "[@mac]".length();
            String prefix = src.substring(0, start);
            String suffix = src.substring(end);
            String replacement = MD5.MD5_32(NetworkUtils.getMacAddress(context));
            StringBuffer sb = new StringBuffer(prefix).append(replacement).append(suffix);
            return sb.toString();
        }
        return src;
    }

    /**
     * Nothing happens when the view is detached or its parent is not a View. The runnable runs
     * later on the parent's message queue.
     */
    public static void postToParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && View.class.isInstance(parent)) {
                View parentView = (View) parent;
                parentView.post(new PostToParentRunnable(view, parentView));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableHardwareAcceleration(Window window) {
        if (window == null) {
            return;
        }

        // The check is for API level above 11, so level 11 itself is excluded even though the
        // annotation targets Honeycomb.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    public static void setUdpStatus(boolean on) {
        MediaSDK.setStatus("network", "status", String.valueOf(on));
        LogUtils.error("udp status: " + String.valueOf(on));
    }

    public static void scanMediaFile(Context context, File file, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {

        if (file == null || !file.exists()) {
            return;
        }
        
        // From API 8 on, only the given file is scanned. Older versions broadcast a media-mounted
        // intent for the file's URI instead.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            MediaScanHelper.scanFile(context, new String[]{file.getPath()}, null, onScanCompletedListener);
        } else {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Stores the dialog on this instance so the button and dismiss listeners can reach it. Any
     * failure while building the dialog exits the app immediately instead of showing it.
     */
    public void showExitDialog(Activity activity) {
        try {
            dialog = new Dialog(activity, R.style.dim_back_dialog);
            dialog.setContentView(R.layout.custom_exit_dialog);
            dialog.setCanceledOnTouchOutside(true);
            // The dialog is 4/5 of the screen width. For example, 1080 px gives 864.
            dialog.getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            ViewGroup adContainer = (ViewGroup) dialog.findViewById(R.id.adcontainer);
            // The ad area height is 9/20 of the screen width, which keeps it at 16:9 relative to
            // the 4/5-width dialog. For example, 1080 px gives 486, and 864 * 9 / 16 is also 486.
            adContainer.getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels * 9 / 20;

            final CommonAdWraper wrapper = (CommonAdWraper) dialog.findViewById(R.id.exit_ad_wraper);
            AccountUtils.recordUmengEvent(activity, "show_exit_dialog");

            AccountUtils.recordUmengEvent(activity, "recom_closed_when_exit");

            final ToggleButton toggle = (ToggleButton) dialog.findViewById(R.id.exit_download_checkbox);
            // The value is fixed when the dialog opens; downloads that start or finish later do
            // not change it.
            final boolean isExitDelete = initExitDownloadToggle(activity, dialog, toggle);

            dialog.findViewById(R.id.ok).setOnClickListener(new ExitOkListener(this, activity, isExitDelete, toggle));
            dialog.findViewById(R.id.cancel).setOnClickListener(new ExitCancelListener(this));
            dialog.setOnDismissListener(new ExitDismissListener(this, wrapper));

            dialog.show();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            exitApp(activity);
        }
    }

    /**
     * Shows the "exit download" row only while downloads are running; returns whether any are.
     */
    private boolean initExitDownloadToggle(Activity activity, Dialog dialog, ToggleButton toggle) {
        boolean hasDownloading = false;
        if (activity != null && dialog != null && toggle != null) {
            // The row is hidden only when both the regular and the game download counts are zero
            // or less.
            if (DownloadHelper.getDownloadingingNum(activity) <= 0
                    && DownloadHelper.getGameDownloadingNum(activity) <= 0) {
                dialog.findViewById(R.id.exit_download).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.exit_download).setVisibility(View.VISIBLE);
                hasDownloading = true;
            }
            toggle.setChecked(ConfigUtil.isExitDownload(activity));
            // The click listener is attached even when the row is hidden.
            dialog.findViewById(R.id.exit_download).setOnClickListener(new ExitDownloadClickListener(this, toggle));
        }
        return hasDownloading;
    }

    /**
     * Each non-system package name is followed by "|", so a non-empty result always ends with "|".
     * An empty string means there are no non-system packages.
     */
    private static String joinNonSystemPackages(List<PackageInfo> packages) {
        if (packages == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                sb.append(packageInfo.packageName + "|");
            }
        }
        return sb.toString();
    }

    private static boolean containsPackage(List<PackageInfo> packages, String pkgName) {
        if (packages == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        for (int i = 0, len = packages.size(); i < len; i++) {
            if (pkgName.equals(packages.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each field is set to 1 if the named package is installed and 0 otherwise.
     */
    public static void reportInstalledVideoApps(Context context) {
        DeviceInfo deviceInfo = buildDeviceInfo(context);
        VideoAppStats record = new VideoAppStats(deviceInfo);

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        record.setYouku(containsPackage(packages, "com.youku.phone") ? 1 : 0);
        record.setIqiyi(containsPackage(packages, "com.qiyi.video") ? 1 : 0);
        record.setTencentVideo(containsPackage(packages, "com.tencent.qqlive") ? 1 : 0);
        record.setHunanTv(containsPackage(packages, "com.hunantv.imgo.activity") ? 1 : 0);
        record.setLetv(containsPackage(packages, "com.letv.android.client") ? 1 : 0);
        record.setSohu(containsPackage(packages, "com.sohu.sohuvideo") ? 1 : 0);
        record.setPps(containsPackage(packages, "tv.pps.mobile") ? 1 : 0);
        record.setFunshion(containsPackage(packages, "com.funshion.video.mobile") ? 1 : 0);
        record.setStorm(containsPackage(packages, "com.storm.smart") ? 1 : 0);
        record.setKankan(containsPackage(packages, "com.xunlei.kankan") ? 1 : 0);
        record.setBaiduVideo(containsPackage(packages, "com.baidu.video") ? 1 : 0);
        record.setTudou(containsPackage(packages, "com.tudou.android") ? 1 : 0);

        record.setInstalledPackages(joinNonSystemPackages(packages));
        DacManager.getInstance(context).flushRecord(record);
    }

    /**
     * Returns an empty array when the asset cannot be opened. If a read fails partway, it returns
     * whatever bytes were read before the failure. The input stream is not closed on that path.
     */
    public static byte[] readAssetBytes(Context context, String fileName) {
        byte buf[] = new byte[1024];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            AssetManager mgr = context.getAssets();
            InputStream in = mgr.open(fileName);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            LogUtils.error(e.toString(), e);
        }
        return out.toByteArray();
    }

    public static DeviceInfo buildDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setPlatform(1);
        deviceInfo.setAppType(1);
        deviceInfo.setTerminalType(4);
        deviceInfo.setUuid(UUIDDatabaseHelper.getInstance(context).getUUID());
        // The UUID and MAC address joined with "|".
        deviceInfo.uuidMac = UUIDDatabaseHelper.getInstance(context).getUUID() + "|" + NetworkUtils.getMacAddress(context);
        deviceInfo.setChannel(DataService.getReleaseChannel());

        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        deviceInfo.setVersion(version);
        deviceInfo.setDeviceModel(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
        deviceInfo.setSdkInt(Build.VERSION.SDK_INT);
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.accountId = AccountCallback.getAccountId(context);
        deviceInfo.username = AccountPreferences.getUsername(context);
        WayItem way = LocalDataStore.getInstance(context).getWayItem();
        // The level field is left at its default when there is no stored way item.
        if (way != null)
            deviceInfo.level = way.level;
        return deviceInfo;
    }

    /**
     * Goes through the full installed-package list. isPackageInstalled does a single lookup
     * instead, and also guards against empty or null input.
     */
    public static boolean hasInstalledPackage(Context context, String pkgName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packageList = manager.getInstalledPackages(0);
        if (packageList != null && packageList.size() > 0) {
            for (PackageInfo lPackage : packageList) {
                if (lPackage.packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getEngineVersion(Context context) {
        String version = null;
        Helpers.startP2PEngine(context);

        try {
            version = MediaSDK.getPPBoxVersion();
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context == null ? "" : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            LogUtils.error(ex.toString(), ex);
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Stays -1 when the context is null or the lookup fails.
        int versionCode = -1;
        try {
            if (context != null) {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
        } catch (Exception ex) {
            LogUtils.error(ex.toString(), ex);
        }
        return versionCode;
    }

    /**
     * 判断是否安装了某个apk
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        if (TextUtils.isEmpty(packagename) || context == null)
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static final long MP4_CACHE_DIR_MAX_SIZE = 50 * 1024 * 1024L; // 50M

    /**
     * Points the MP4 head cache at cacheDirName only after trimming it to 50 MB or less. If the
     * directory is missing or free space is under 50 MB, the cache path is cleared instead.
     */
    public static void trimMp4Cache(Context context) {
        String cacheDirName = DirectoryManager.getMp4CacheDir();
        if (TextUtils.isEmpty(cacheDirName)) {
            LogUtils.warn("Mp4CacheDir is not available.");
            setMp4CacheDir("");
            return;
        }

        long availableSize = Helpers.getAvailableSize(context, cacheDirName);
        if (availableSize < MP4_CACHE_DIR_MAX_SIZE) { // sd card's available size is too small
            LogUtils.warn("SD Card availablieSize is less than 50Mb.");
            setMp4CacheDir("");
            return;
        }

        File cacheDir = new File(cacheDirName);
        // listFiles returns null when the directory does not exist or cannot be read, and
        // Arrays.asList then throws.
        List<File> localFileList = Arrays.asList(cacheDir.listFiles(new Mp4CacheFilter()));
        long localFileTotalSize = 0;
        for (File localFile : localFileList) {
            localFileTotalSize += localFile.length();
        }

        long difference = localFileTotalSize - MP4_CACHE_DIR_MAX_SIZE;
        LogUtils.debug("totalSize: " + localFileTotalSize);
        LogUtils.debug("difference: " + difference);
        if (difference > 0) {
            // The order comes from FileAgeComparator, and files are deleted in that order.
            Collections.sort(localFileList, new FileAgeComparator());

            for (File localFile : localFileList) {
                long fileSize = localFile.length();
                // Files that fail to delete are not subtracted from the total. If too few
                // deletions succeed, difference stays positive and the cache path is cleared
                // below.
                if (localFile.delete() && ((difference -= fileSize) <= 0)) {
                    break;
                }
            }
        }

        // An empty string turns off the MP4 head cache in the media SDK.
        setMp4CacheDir(difference <= 0 ? cacheDirName : "");
    }

    private static void setMp4CacheDir(String cacheDirName) {
        LogUtils.debug("Mp4 cache dir: " + cacheDirName);
        MediaSDK.setConfig("httpd", "HttpManager", "mp4_head_path", cacheDirName);
    }

    /**
     * Needs the phone-state permission, and throws SecurityException without it.
     */
    public static String getImsi(Context context) throws SecurityException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        return imsi;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Matching is done on the class name
        // only.
        List<ActivityManager.RunningServiceInfo> servicesList = manager.getRunningServices(Integer.MAX_VALUE);
        if (servicesList != null && servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                if (servicesList.get(i).service.getClassName().equals(serviceClass.getName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static Dialog createWapDialog(Activity activity, boolean isShangwang) {
        String title = isShangwang ? activity.getString(R.string.unicom_wap2) : activity.getString(R.string.unicom_wap);
        String btn2 = activity.getString(R.string.recent_cancel);
        return buildUnicomDialog(activity, title, activity.getString(R.string.unicom_go_settings), new UnicomSettingsListener(activity), btn2, null);
    }

    /**
     * Clears SyncCache before the record is flushed.
     */
    final void reportStatistics(Context context) {
        DeviceInfo info = buildDeviceInfo(context);
        UserStats userStats = new UserStats(info);
        userStats.setType(0);

        long usageTime = SystemClock.elapsedRealtime() - DownloadHelperUi.getInstance(context).getStartTime();
        userStats.setUsageSeconds(usageTime / 1000);
        userStats.setImsi(AppHelper.getImsi(context));
        userStats.setAccuracy(AdLocation.getinstance().getAccuracy());
        userStats.setLongitude(AdLocation.getinstance().getLongitude());
        userStats.setLatitude(AdLocation.getinstance().getLatitude());
        SyncCache.getInstance(context).clear();
        DacManager.getInstance(context).flushRecord(userStats);
    }

    static void openWirelessSettings(Context context) {
        try {
            // Below API 14 this opens wireless settings; from 14 on it opens the top-level
            // settings screen. NEW_TASK is set so a non-Activity context can start the activity.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Returns null for a null context, and callers that call show() on the result would then
     * throw. The positive button is added only when confirm is non-empty, while the negative
     * button is always set.
     */
    private static UnicomDialog buildUnicomDialog(Context context, String message, String confirm, final DialogInterface.OnClickListener confirmListener, String cancel, final DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            return null;
        }

        UnicomConfirmDialog dialog = new UnicomConfirmDialog(context);
        dialog.setMessage(message)
                .setNegativeButton(cancel, cancelListener);
        if (!TextUtils.isEmpty(confirm)) {
            dialog.setPositiveButton(confirm, confirmListener);
        }
        return dialog.create();
    }

    public void addDownloadTraffic(Context context, long add) {
        long traffic = DownloadHelperUi.getInstance(context).getDownloadTraffic();
        traffic += add;
        DownloadHelperUi.getInstance(context).setDownloadTraffic(traffic);
    }

    public boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public void exitApp(Activity activity) {
        exit(activity, false);
    }

    /**
     * Order matters: caches and SDKs are released first, downloads are stopped unless keepDownload
     * is set, the way report is posted, and then every activity is finished before ExitTask
     * starts.
     */
    public void exit(Activity activity, boolean keepDownload) {
        ViewFromHelper.saveViewFrom(activity.getApplicationContext());
        RequestCache.getInstance().clear();
        AdLoader.getInstance(activity.getApplicationContext()).release();
        IResearchManager.getInstance().onExit();
        PlayerMonitor.stop();
        UnicomHelper.setActive(activity.getApplicationContext(), false);

        try {
            // Push exceptions are swallowed so that exiting always continues.
            if (!PlaySettings.isPushEnabled(activity.getApplicationContext())) {
                PushManager.getInstance().stopService(activity.getApplicationContext());
                PushReceiver.serviceRunning = false;
            }
        } catch (Exception e) {
        }

        if (!keepDownload) {
            DownloadHelper.pauseAll(activity.getApplicationContext(), true);
            DownloadHelper.deleteDynamicDownloadType(activity.getApplicationContext());
            DownloadManager.getInstance(activity.getApplicationContext()).stopDownload(activity.getApplicationContext());
        }

        Intent intent = new Intent(activity, WAYService.class);
        intent.putExtra("devicetype", "aphone");
        intent.setAction("post");
        activity.startService(intent);

        BaseActivity.closeAll();
        activity.finish();

        new ExitTask(this, activity).start();

        HistoryActivity.tipsShown = false;
        MyFavoriteActivity.tipsShown = false;
        ActivityTracker.getInstance(activity).clear();
    }

    public void showNoSdcardDialog(Activity activity) {
        // The leading spaces are part of the message text as shown.
        String title = "   " + activity.getString(R.string.update_nosdcard);
        buildUnicomDialog(activity, title, null, null, activity.getString(R.string.confirm), new NoSdcardConfirmListener(this, activity)).show();
    }
}
