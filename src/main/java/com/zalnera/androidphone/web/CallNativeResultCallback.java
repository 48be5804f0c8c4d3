package com.zalnera.androidphone.web;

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

	// escapes a value for use inside a single-quoted javascript string literal
	private static String escapeJs(final String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
}