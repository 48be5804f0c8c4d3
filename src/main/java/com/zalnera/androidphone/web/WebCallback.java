/*
 * Like ResultCallback but without onCancel; BaseWebComponent.toWebCallback adapts a ResultCallback
 * to it.
 */
package com.zalnera.androidphone.web;

/**
 * Outcome of a call to a @JsApi method.
 */
public interface WebCallback {

    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
