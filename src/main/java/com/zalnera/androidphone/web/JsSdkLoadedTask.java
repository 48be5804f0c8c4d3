/*
 * Runs on the UI thread after the page reports its script SDK loaded. It sends the names of all
 * registered native methods to ppsdk._init as a JSON array, so the page knows what callNative may
 * request.
 */
package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;

class JsSdkLoadedTask implements Runnable {
    final ComponentBridge bridge;

    JsSdkLoadedTask(final ComponentBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        LogUtils.info("weblog: js sdk loaded, call by func mode");
        // Names come in the key set's iteration order, which is not fixed.
        final JSONArray jsonArray = new JSONArray(
        		this.bridge.manager.methodsByName.keySet());
        this.bridge.manager.evaluateScript(this.bridge.webView,
                "javascript:ppsdk._init(1, 'aph', '"
                        + jsonArray.toString() + "');");
    }
}
