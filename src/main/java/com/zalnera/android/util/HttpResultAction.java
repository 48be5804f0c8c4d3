/*
 * Splits a request result into typed success, plain success and failure callbacks.
 */
package com.zalnera.android.util;

/**
 * Result callback of an HTTP request. A parsed answer arrives at onSuccess(HttpRespModel), which
 * by default hands it on to onSuccess(Object); a failure arrives at onFail.
 */
public abstract class HttpResultAction {

    public void onSuccess(HttpRespModel model) {
        // The cast picks the Object overload; without it this call would recurse into itself.
        onSuccess((Object) model);
    }

    public void onSuccess(Object model) {
    }

    public void onFail(Throwable e) {
        LogUtils.error("http request failed: " + e, e);
    }
}
