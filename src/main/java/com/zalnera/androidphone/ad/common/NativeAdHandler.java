/*
 * Base for screens that show native ads: callers set activity and adData, then report impressions
 * and clicks by item position. Each send checks AdHelper.isMonitorable and, if it passes, queues a
 * StartMonitorTask or ClickMonitorTask on ThreadPool. That task calls reportEvent away from the
 * calling thread, and reportEvent sends the stats through AdStatSender. A click from a user
 * matched by either carrier check shows a confirmation dialog instead of being reported.
 */
package com.zalnera.androidphone.ad.common;

import android.app.Activity;

import com.ppfinance.androidphone.R;
import com.zalnera.android.ad.NativeAd;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.carrier.unicom.UnicomUtils;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.ad.NativeAdModule;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.unicom.UnicomConfirmDialog;

import java.util.HashMap;
import java.util.HashSet;

public abstract class NativeAdHandler {
    public Activity activity;
    public ApiResponse adData;
    private AdHelper adHelper = new AdHelper();

    protected HashSet<String> sentMonitors = null;
    protected HashMap<String, String> extras = null;

    public void sendStartMonitor(int index) {
        if (adHelper.isMonitorable(adData, index)) {
            // The casts hold because isMonitorable has just confirmed that adData is a
            // NativeAdModule whose item at index is an H5Info.
            LogUtils.error("nativead: sendMonitor: start" + ((H5Info) ((NativeAdModule) adData).items.get(index)).title);
            ThreadPool.add(new StartMonitorTask(this));
        }
    }

    public void sendClickMonitor(int index) {
        if (adHelper.isMonitorable(adData, index)) {
            LogUtils.error("nativead: sendMonitor: click" + ((H5Info) ((NativeAdModule) adData).items.get(index)).title);
            ThreadPool.add(new ClickMonitorTask(this));
        }
    }

    /**
     * Called on a ThreadPool thread by the monitor tasks; does nothing when adData carries no
     * NativeAd.
     */
    protected void reportEvent(String eventType) {
        NativeAd nativeAd = adHelper.getNativeAd(adData);
        if (nativeAd != null) {
            AdStatSender.sendStat(nativeAd, activity, eventType);
        }
    }

    /**
     * The two carrier checks are tried in order. In both dialog branches no click monitor is sent,
     * and the dialog's button gets a null listener.
     */
    public void handleAdClick(int index) {
        // 判断是否是联通用户
        if (UnicomUtils.isUnicomUser(activity)) {
            String downloadRes = activity.getString(R.string.unicom_virtual_download);
            String returnRes = activity.getString(R.string.unicom_virtual_return);
            UnicomConfirmDialog dialog = new UnicomConfirmDialog(activity);
            dialog.setMessage(downloadRes).setButton(returnRes, null);
            dialog.create().show();
            // 判断是否是电信用户
        } else if (AccountPreferences.isTeleComUser(activity)) {
            String downloadRes = activity.getString(R.string.telecom_virtual_download);
            String returnRes = activity.getString(R.string.unicom_virtual_return);
            UnicomConfirmDialog dialog = new UnicomConfirmDialog(activity);
            dialog.setMessage(downloadRes).setButton(returnRes, null);
            dialog.create().show();
        } else {
            sendClickMonitor(index);
        }

    }

}
