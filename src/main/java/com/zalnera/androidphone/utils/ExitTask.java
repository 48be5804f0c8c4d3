/*
 * Thread that hands the session's statistics to AppHelper.reportStatistics, so the network work
 * stays off the caller's thread.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Context;

import com.zalnera.android.util.LogUtils;

/**
 * Sends the usage statistics of the session that just ended, off the UI thread.
 */
class ExitTask extends Thread {

    final AppHelper helper;
    final Context context;

    ExitTask(AppHelper helper, Activity activity) {
        this.helper = helper;
        // The application context lets the thread outlive the exiting activity without holding it.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        // Every exception is caught, because an uncaught one on this thread would crash the
        // process.
        try {
            helper.reportStatistics(context);
        } catch (Exception e) {
            // getImsi throws without the phone-state permission.
            LogUtils.error("exit statistics failed: " + e);
        }
    }
}
