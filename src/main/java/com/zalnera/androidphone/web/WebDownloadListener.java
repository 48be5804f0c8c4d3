/*
 * Hands every download the web view starts to a BrowserDownloader, passing only the URL. The MIME
 * type and length are only logged, and the user agent and content disposition are not used.
 */
package com.zalnera.androidphone.web;

import android.webkit.DownloadListener;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.BrowserDownloader;

/**
 * Files a page links to are downloaded by the system download manager.
 */
class WebDownloadListener implements DownloadListener {

    final CommonWebView webView;

    WebDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        LogUtils.info("weblog: download " + url + " (" + mimetype + ", " + contentLength + ")");
        // A new downloader is made for each download, with the web view's context.
        new BrowserDownloader(webView.context).downloadFile(url);
    }
}
