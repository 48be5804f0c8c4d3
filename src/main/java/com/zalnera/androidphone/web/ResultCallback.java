/*
 * Implemented by CallNativeResultCallback, which answers the page, and by UrlInterceptCallback,
 * which only logs.
 */
package com.zalnera.androidphone.web;

/**
 * Outcome of a native call made by a web page; exactly one method is called per call (share
 * buttons may report onSuccess again on a later click).
 */
public interface ResultCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);

    void onCancel();
}
