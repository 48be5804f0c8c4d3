package com.zalnera.androidphone.web;

class WebComponentManager$1$1$1 implements ResultCallback {
	final WebComponentManager$1$1 task;

	WebComponentManager$1$1$1(final WebComponentManager$1$1 task) {
		this.task = task;
	}

	@Override
	public void onCancel() {
		this.task.outer.manager.evaluateScript(this.task.outer.webView,
				"javascript:ppsdk._emit('cancel', '" + this.task.eventId + "');");
	}

	@Override
	public void onError(final int errorCode, final String errorMsg) {
		final String arg = "{\"errorCode\": " + errorCode
				+ ", \"errorMsg\": \"" + errorMsg + "\"}";
		this.task.outer.manager.evaluateScript(this.task.outer.webView,
				"javascript:ppsdk._emit('error', '" + this.task.eventId + "', '"
						+ escapeJs(arg) + "');");
	}

	@Override
	public void onSuccess(final String result) {
		this.task.outer.manager.evaluateScript(this.task.outer.webView,
				"javascript:ppsdk._emit('success', '" + this.task.eventId + "', '"
						+ escapeJs(result) + "');");
	}

	// escapes a value for use inside a single-quoted javascript string literal
	private static String escapeJs(final String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
}