/*
 * UI-thread work for one callNative request. It looks up the named method in the manager's
 * methodsByName and invokes it with the page's parameter JSON and the bridge's NativeContext. The
 * result goes back through a CallNativeResultCallback tied to this task's eventId.
 */
package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;

class CallNativeTask implements Runnable {
    final String funcName;
    final String paramJson;
    final String eventId;
    final ComponentBridge bridge;

    CallNativeTask(final ComponentBridge bridge,
            final String funcName, final String paramJson,
            final String eventId) {
        this.bridge = bridge;
        this.funcName = funcName;
        this.paramJson = paramJson;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        final ComponentMethod componentMethod = this.bridge.manager.methodsByName
                .get(this.funcName);
        // An unknown name is answered at once with error code 4 and the same eventId, so the
        // page's pending call still ends.
        if (componentMethod == null) {
            this.bridge.manager.evaluateScript(this.bridge.webView,
                    "javascript:ppsdk._emit('error', '" + this.eventId
                            + "', '{\"errorCode\": 4, \"errorMsg\": \"\u65b9\u6cd5\u4e0d\u5b58\u5728\"}');");
            return;
        }
        LogUtils.info("weblog: call native func, funcName: " + this.funcName);
        componentMethod.invoke(this.paramJson, this.bridge.nativeContext,
                new CallNativeResultCallback(this));
    }
}
