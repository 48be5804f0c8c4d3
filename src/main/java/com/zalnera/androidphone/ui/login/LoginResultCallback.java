/*
 * Forwards a login attempt's outcome to LoginActivity: success and failure both go to onResult,
 * with the auth result passed only on success, and each progress update shows the activity's
 * progress indicator with its message.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;

class LoginResultCallback extends BaseLoginListener {
	final LoginActivity activity;

	LoginResultCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onLoginSuccess(AuthResult result) {
		activity.onResult(true, "登录成功", result);
	}

	@Override
	public void onLoginError(String errorMessage) {
		activity.onResult(false, errorMessage, null);
	}
	@Override
	public void onProgress(int action, String message) {
		super.onProgress(action, message);
		activity.showProgress(true, message);
	}

}
