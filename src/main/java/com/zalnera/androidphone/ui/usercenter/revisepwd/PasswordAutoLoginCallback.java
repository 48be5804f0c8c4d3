/*
 * Closes the password-reset screen once the automatic login that follows it ends, treating
 * success, error and cancel the same way through one finish method.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.view.View;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.auth.IAuthUiListener;

/**
 * 改密码成功后的自动登录结束(无论结果)就关闭进度并返回
 */
class PasswordAutoLoginCallback implements IAuthUiListener {

	final PasswordResetHandler handler;

	PasswordAutoLoginCallback(PasswordResetHandler handler) {
		this.handler = handler;
	}

	private void finish() {
		// Hides the progress overlay before leaving, reaching the activity through the handler's
		// fields.
		handler.activity.progressLayout.setVisibility(View.GONE);
		handler.activity.onBackPressed();
	}

	@Override
	public void onComplete(AuthResult user) {
		finish();
	}

	@Override
	public void onError(String errorMsg) {
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}
}
