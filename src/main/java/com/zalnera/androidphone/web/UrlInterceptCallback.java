/*
 * ResultCallback used when a component handles a link rather than a script call. Each outcome
 * becomes one info-level log line starting with "weblog: url call".
 */
package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;

/**
 * Result of a component call made through a link. Links carry no event id, so there is no page
 * callback to answer; the outcome is only logged.
 */
class UrlInterceptCallback implements ResultCallback {

    final WebViewClientImpl client;

    UrlInterceptCallback(WebViewClientImpl client) {
        this.client = client;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.info("weblog: url call success: " + result);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Errors are logged at info level, the same as successes.
        LogUtils.info("weblog: url call error " + errorCode + ": " + errorMsg);
    }

    @Override
    public void onCancel() {
        LogUtils.info("weblog: url call cancelled");
    }
}
