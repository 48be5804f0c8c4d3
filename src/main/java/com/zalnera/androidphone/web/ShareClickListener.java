/*
 * Shows the share dialog for ShareData supplied up front, reporting results through the
 * CommonWebView's shareCallback. When pageActive is set, the click is also passed to
 * statusListener after the dialog is shown.
 */
package com.zalnera.androidphone.web;

import android.view.View;

import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.ui.share.ShareDialog;

class ShareClickListener implements View.OnClickListener {

    final CommonWebView webView;
    final ShareData shareInfo;

    ShareClickListener(CommonWebView webView, ShareData shareInfo) {
        this.webView = webView;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        ShareDialog shareDialog = new ShareDialog(webView.context, shareInfo, webView.shareCallback);
        shareDialog.show();
        if (webView.pageActive)
            webView.statusListener.onClick();
    }
}
