/*
 * Methods the page calls: a native call carrying a callback id, and the loaded signal.
 */
package com.zalnera.sdk.passport.web;

/**
 * js接口
 */
public interface JsInterfaceListener {
    void callFunc(String callbackId, String method, String param);

    void onJsSdkLoaded(String sdkVersion);
}
