/*
 * Forwards each callback of the auto-login that follows registration straight to the caller's
 * listener held by the parent. It bypasses the parent's own onComplete, so auto-login is not
 * started again.
 */
package com.zalnera.androidphone.auth;

import com.zalnera.android.data.model.AuthResult;

class RelayListener implements IAuthUiListener {
	final AutoLoginListener parent;

	RelayListener(AutoLoginListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCancel() {
		parent.listener.onCancel();
	}

	@Override
	public void onComplete(AuthResult user) {
		parent.listener.onComplete(user);
	}

	@Override
	public void onError(String errorMsg) {
		parent.listener.onError(errorMsg);
	}
}
