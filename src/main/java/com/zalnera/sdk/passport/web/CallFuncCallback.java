package com.zalnera.sdk.passport.web;

class CallFuncCallback implements JsCallback {
    final CallFuncTask task;

    CallFuncCallback(CallFuncTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        String errorStatus = "{\"errorCode\": " + errorCode + ", \"errorMsg\": \"" + errorMsg + "\"}";
        task.bridge.webView.loadUrl("javascript:ppsdk._emit('error', '" + escapeJs(task.callbackId) + "', '"
                + escapeJs(errorStatus) + "');");
    }

    @Override
    public void onSuccess(String data) {
        task.bridge.webView.loadUrl("javascript:ppsdk._emit('success', '" + escapeJs(task.callbackId) + "', '"
                + escapeJs(data) + "');");
    }

    // escapes a value for use inside a single-quoted javascript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
