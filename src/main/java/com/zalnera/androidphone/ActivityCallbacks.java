/*
 * Feeds activity lifecycle events into static counters on the application class, which compares
 * started with stopped and resumed with paused counts to answer whether the app is in the
 * foreground or has a resumed activity. Each resume also stores that activity as the current one.
 * Create, save-state and destroy events are only logged.
 */
package com.zalnera.androidphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 注册Activity生命周期回调,监控进入前台、进入后台
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    ActivityCallbacks(PPTVApplication app) {
        this.app = app;
    }

    final PPTVApplication app;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.debug("jdoe onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with the stop count: with two activities started and one stopped, 2 > 1, so the
        // app still counts as foreground.
        PPTVApplication.startCount++;
        LogUtils.debug("jdoe onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PPTVApplication.resumeCount++;
        // A weak reference, so remembering the current activity does not keep a finished one from
        // being garbage collected.
        app.currentActivityRef = new WeakReference<Activity>(activity);
        LogUtils.debug("jdoe onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PPTVApplication.pauseCount++;
        LogUtils.debug("jdoe onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PPTVApplication.stopCount++;
        LogUtils.debug("jdoe onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.debug("jdoe onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.debug("jdoe onActivityDestroyed");
    }
}
