/*
 * Opens the share dialog for a page when its share button is tapped, using the URL and title
 * captured when the listener was created. Share results go to the CommonWebView's shareCallback.
 */
package com.zalnera.androidphone.web;

import android.view.View;

import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.utils.UrlParamUtil;

class ShareButtonClickListener implements View.OnClickListener {

    final CommonWebView webView;
    final String url;
    final String title;

    ShareButtonClickListener(CommonWebView webView, String url, String title) {
        this.webView = webView;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        String text =   url;
        // The URL is passed through UrlParamUtil.formatUrl before it goes into the ShareData.
        ShareData tempShareInfo = new ShareData(4, UrlParamUtil.formatUrl(text), title);
        ShareDialog shareDialog = new ShareDialog(webView.context, tempShareInfo, webView.shareCallback);
        shareDialog.show();
    }
}
