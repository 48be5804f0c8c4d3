/*
 * Answers the page's loaded signal, made through ppexternal, on the UI thread by passing the
 * registered function names to ppsdk._init, as JsBridge.dispatchUrl does for the URL signal.
 */
package com.zalnera.sdk.passport.web;

import com.zalnera.sdk.passport.upload.Logger;

import org.json.JSONArray;

class LoadedTask implements Runnable {
    final JsInterfaceBridge bridge;

    LoadedTask(JsInterfaceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Logger.info("jsdev: js sdk loaded, call by func mode");
        JSONArray methods = new JSONArray(bridge.bridge.functions.keySet());
        bridge.webView.loadUrl("javascript:ppsdk._init(" + 1 + ", '" + "aph" + "', '" + methods.toString() + "');");
    }
}
