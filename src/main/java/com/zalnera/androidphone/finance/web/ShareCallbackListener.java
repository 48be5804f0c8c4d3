/*
 * Receives results from the share dialog. OAuth results are ignored, and each share result is
 * shown as a toast from the platform and error code; the error message is not used.
 */
package com.zalnera.androidphone.finance.web;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareHelper;

class ShareCallbackListener implements ShareCallback {

    final WebActivity activity;

    ShareCallbackListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOAuthResult(int platform, String message) {

    }

    @Override
    public void onShareResult(int platform, int errCode, String errMsg) {
        ShareHelper.showResultToast(activity, platform, errCode);
    }

}
