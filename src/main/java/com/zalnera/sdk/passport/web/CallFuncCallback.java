/*
 * Carries a native function's result back to the page for one call: each outcome becomes a
 * javascript: URL that calls ppsdk._emit with 'success' or 'error', the call's callbackId and a
 * payload, all escaped for single-quoted string literals.
 */
package com.zalnera.sdk.passport.web;

class CallFuncCallback implements JsCallback {
    final CallFuncTask task;

    CallFuncCallback(CallFuncTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        String errorStatus = "{\"errorCode\": " + errorCode + ", \"errorMsg\": \"" + errorMsg + "\"}";
        task.bridge.webView.loadUrl("javascript:ppsdk._emit('error', '" + CallFuncTask.escapeJs(task.callbackId) + "', '"
                + CallFuncTask.escapeJs(errorStatus) + "');");
    }

    @Override
    public void onSuccess(String data) {
        task.bridge.webView.loadUrl("javascript:ppsdk._emit('success', '" + CallFuncTask.escapeJs(task.callbackId) + "', '"
                + CallFuncTask.escapeJs(data) + "');");
    }
}
