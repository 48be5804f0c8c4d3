/*
 * Receives a native function's outcome: data on success, or an error code and message.
 */
package com.zalnera.sdk.passport.web;

/**
 * js调用原生方法后的结果回调
 */
public interface JsCallback {
    void onSuccess(String data);

    void onError(int errorCode, String errorMsg);
}
