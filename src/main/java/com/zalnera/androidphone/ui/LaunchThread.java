/*
 * Runs FirstActivity's start-up work on a background thread. The steps are app init, a
 * DownloadHelperUi initialize only when no local global config exists, initAsync, a ConfigManager
 * load without a listener, and the static config download. The thread then sets initialized and
 * sends message 1 to the activity's handler after 1000 ms, which lets LaunchHandler continue.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.StaticConfigUtil;
import com.zalnera.androidphone.ui.download.DownloadHelperUi;
import com.zalnera.androidphone.utils.AppInitHelper;
import com.zalnera.config.ConfigListener;
import com.zalnera.config.ConfigManager;

import java.lang.ref.WeakReference;

/**
 * 启动
 *
 */
class LaunchThread extends Thread{


    private final WeakReference<FirstActivity> activityRef;

    public LaunchThread(FirstActivity activity){
        activityRef =new WeakReference<>(activity);
    }

    @Override
    public void run() {
        // A collected activity ends the thread before any work.
        if(activityRef.get()==null){
            return;
        }
        try {
            AppInitHelper.init(activityRef.get().getApplicationContext());
            if (null == ConfigUtil.getLocalGlobalConfig(activityRef.get().getApplicationContext())) {
                DownloadHelperUi.getInstance(activityRef.get().getApplicationContext()).initialize();
            }
            activityRef.get().initAsync(activityRef.get().getApplicationContext());

            ConfigManager.getInstance(activityRef.get().getApplicationContext()).load((ConfigListener) null);
            StaticConfigUtil.downloadConfig(activityRef.get().getApplicationContext());

            // This flag must be set before the message is sent, because the handler checks it when
            // message 1 arrives.
            activityRef.get().initialized.set(true);
            LogUtils.debug("准备跳转首页");
            activityRef.get().handler.sendEmptyMessageDelayed(1, 1000);
        } catch (Exception e) {
            LogUtils.error("launch error when LoadThread excuting");
        }
    }
}
