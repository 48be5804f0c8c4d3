/*
 * Object exposed to page scripts, whose calls arrive on a WebView thread. getAppVersion answers at
 * once through AppHelper. close posts its work to the UI thread, because WebView history and
 * finishing the activity must be handled there.
 */
package com.zalnera.androidphone.web.component;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalnera.androidphone.utils.AppHelper;

/**
 * Script object "external" for older pages: app version and closing the page.
 */
public class JsExternal {

    private final Activity activity;
    private final WebView webView;

    public JsExternal(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getAppVersion() {
        return AppHelper.getVersionName(activity);
    }

    /**
     * Goes back in the page history, or closes the screen when there is none.
     */
    @JavascriptInterface
    public void close() {
        // There is nothing to close once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }
}
