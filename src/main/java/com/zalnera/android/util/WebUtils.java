/*
 * Loads content into a WebView and sends script urls to evaluateJavascript.
 */
package com.zalnera.android.util;

import android.webkit.WebView;

public class WebUtils {

    /**
     * Loads a page, or runs a "javascript:" URL through evaluateJavascript so the page is not
     * replaced by the script's result.
     */
    public static void loadUrl(WebView webView, String url) {
        // A null view or url does nothing. Exceptions from either call are logged, not thrown.
        if (webView == null || url == null) {
            return;
        }
        try {
            if (url.startsWith("javascript:")) {
                // Only the prefix is stripped, so "javascript:f()" runs "f()", and no result
                // callback is given.
                webView.evaluateJavascript(url.substring("javascript:".length()), null);
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            LogUtils.error("load url error " + e, e);
        }
    }
}
