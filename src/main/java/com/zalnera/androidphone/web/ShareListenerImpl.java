/*
 * Share callback that tells the user each share outcome as a toast built by ShareHelper with the
 * CommonWebView's context; OAuth results are ignored.
 */
package com.zalnera.androidphone.web;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareHelper;

class ShareListenerImpl implements ShareCallback {

    final CommonWebView webView;

    ShareListenerImpl(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onOAuthResult(int shareTo, String nick) {
    }

    @Override
    public void onShareResult(int shareTo, int state, String nick) {
        ShareHelper.showResultToast(webView.context, shareTo, state);
    }

}
