/*
 * Turns the proxy on and off by writing and clearing the standard http and https proxy system
 * properties, which then apply to every connection in the process that reads them.
 */
package com.zalnera.android.network;

import android.webkit.WebView;

import com.zalnera.android.util.LogUtils;

/**
 * HTTP proxy of the app's process (the http/https proxy system properties), switched on for a
 * web page that must go through the operator's proxy and off again when it closes.
 */
public class ProxySettings {

    public static boolean setProxy(WebView webView, String host, int port, String applicationClassName) {
        // An empty host leaves the properties untouched and reports false.
        if (host == null || host.length() == 0) {
            return false;
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        LogUtils.info("proxy on for " + applicationClassName);
        return true;
    }

    public static void cleanProxy(WebView webView, String applicationClassName) {
        // All four are cleared whether or not setProxy succeeded.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        LogUtils.info("proxy off for " + applicationClassName);
    }
}
