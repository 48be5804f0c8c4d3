/*
 * Immutable record that pairs a request code with its listener and its owning AuthManager.
 * authManager can be read directly within the package.
 */
package com.zalnera.androidphone.auth;

/**
 * 一次尚未返回的登录请求: 请求码和对应的回调
 */
final class PendingAuth {
	final AuthManager authManager;
	private final int requestCode;
	private final IAuthUiListener listener;

	PendingAuth(AuthManager authManager, int requestCode, IAuthUiListener listener) {
		this.authManager = authManager;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	int getRequestCode() {
		return requestCode;
	}

	IAuthUiListener getListener() {
		return listener;
	}
}
