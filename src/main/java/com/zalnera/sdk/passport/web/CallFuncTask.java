/*
 * Runs one page-initiated native call on the UI thread. It looks the function name up in the
 * shared JsBridge registry and invokes the function with the call's parameter and a callback bound
 * to this task. An unknown name goes straight back to the page as error code 4.
 */
package com.zalnera.sdk.passport.web;

import com.zalnera.sdk.passport.upload.Logger;

public class CallFuncTask implements Runnable {
    final JsInterfaceBridge bridge;
    final String funcName;
    final String param;
    final String callbackId;

    CallFuncTask(JsInterfaceBridge bridge, String funcName, String param, String callbackId) {
        this.bridge = bridge;
        this.funcName = funcName;
        this.param = param;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        Logger.errorLog("jsdev fucName is => " + funcName);
        NativeFunction function = bridge.bridge.functions.get(funcName);
        if (function != null){
            Logger.info("jsdev: call native func, funcName: " + funcName);
            function.invoke(param, bridge.context, new CallFuncCallback(this));
        }
        else
            bridge.webView.loadUrl("javascript:ppsdk._emit('error', '" + escapeJs(callbackId)
                    + "', '{\"errorCode\": 4, \"errorMsg\": \"\u65B9\u6CD5\u4E0D\u5B58\u5728\"}');");
    }

    // escapes a value for use inside a single-quoted javascript string literal
    public static String escapeJs(String value) {
        // A null value passes through unchanged, so the caller's concatenation writes the text
        // null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslash is replaced first so the backslashes added for quotes and line breaks are not
        // doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
