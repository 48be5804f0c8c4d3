/*
 * Both entry points share one guard: when there is no activity or it is finishing, the call is
 * dropped and the page gets no answer. The fields are package-visible because CallNativeTask,
 * JsSdkLoadedTask and CallNativeResultCallback read them directly.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Script bridge registered as "ppexternal". Calls arrive on a WebView thread and are moved to the
 * UI thread, where the component method runs and its result is sent back through ppsdk._emit.
 */
class ComponentBridge {

    final WebComponentManager manager;
    final Activity activity;
    final NativeContext nativeContext;
    final WebView webView;

    ComponentBridge(WebComponentManager manager, Activity activity, NativeContext nativeContext,
            WebView webView) {
        this.manager = manager;
        this.activity = activity;
        this.nativeContext = nativeContext;
        this.webView = webView;
    }

    /**
     * ppexternal.callNative("share", "{...}", "12"): runs the named method; eventId ties the
     * result to the page's pending call.
     */
    @JavascriptInterface
    public void callNative(String funcName, String paramJson, String eventId) {
        // A dropped call never reaches ppsdk._emit, so the page's call with this eventId stays
        // pending.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posted because WebView methods, such as the evaluateScript call that sends the result,
        // must run on the UI thread.
        activity.runOnUiThread(new CallNativeTask(this, funcName, paramJson, eventId));
    }

    /**
     * The page's script SDK has loaded; it is told which native methods exist.
     */
    @JavascriptInterface
    public void onJsSdkLoaded() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new JsSdkLoadedTask(this));
    }
}
