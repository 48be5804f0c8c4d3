/*
 * The page sees this object as ppexternal. Its methods run on a WebView background thread, so each
 * call is posted to the Activity's UI thread as a task that keeps this bridge for the registry,
 * context and WebView.
 */
package com.zalnera.sdk.passport.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

class JsInterfaceBridge implements JsInterfaceListener {
    final JsBridge bridge;
    final Activity activity;
    final Context context;
    final WebView webView;

    JsInterfaceBridge(JsBridge bridge, Activity act, Context context, WebView webView) {
        this.bridge = bridge;
        this.activity = act;
        this.context = context;
        this.webView = webView;
    }

    @Override
    @JavascriptInterface
    public void callFunc(final String callbackId, final String method, final String param) {
        // Calls that arrive after the Activity begins finishing are dropped, so the page gets no
        // reply for them.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new CallFuncTask(this, method, param, callbackId));
        }
    }

    @Override
    @JavascriptInterface
    public void onJsSdkLoaded(final String sdkVersion) {
        activity.runOnUiThread(new LoadedTask(this));
    }
}
