/*
 * Sends the outcome of a native call back to the page through the bridge's manager by running
 * ppsdk._emit with the event kind and the task's eventId. For success and error it also passes an
 * argument run through escapeJs.
 */
package com.zalnera.androidphone.web;

import static com.zalnera.sdk.passport.web.CallFuncTask.escapeJs;

class CallNativeResultCallback implements ResultCallback {
	final CallNativeTask task;

	CallNativeResultCallback(final CallNativeTask task) {
		this.task = task;
	}

	@Override
	public void onCancel() {
		this.task.bridge.manager.evaluateScript(this.task.bridge.webView,
				"javascript:ppsdk._emit('cancel', '" + this.task.eventId + "');");
	}

	@Override
	public void onError(final int errorCode, final String errorMsg) {
		// The error details are built as JSON text, {"errorCode": n, "errorMsg": "..."}, and then
		// escaped as a whole.
		final String arg = "{\"errorCode\": " + errorCode
				+ ", \"errorMsg\": \"" + errorMsg + "\"}";
		this.task.bridge.manager.evaluateScript(this.task.bridge.webView,
				"javascript:ppsdk._emit('error', '" + this.task.eventId + "', '"
						+ escapeJs(arg) + "');");
	}

	@Override
	public void onSuccess(final String result) {
		this.task.bridge.manager.evaluateScript(this.task.bridge.webView,
				"javascript:ppsdk._emit('success', '" + this.task.eventId + "', '"
						+ escapeJs(result) + "');");
	}
}
