/*
 * Wraps a caller's listener for the register flow. Cancel and error pass straight through.
 * Completion starts an auto-login, and a RelayListener forwards that outcome to the wrapped
 * listener.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;

import com.zalnera.android.data.model.AuthResult;

/**
 * 开始登录后放的一个自动使用用户信息登陆的用于登录界面的回调
 */
final class AutoLoginListener implements IAuthUiListener {
	final IAuthUiListener listener;
	final Context context;
	AutoLoginListener(IAuthUiListener l,Context context) {
		listener = l;
		this.context = context;
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}

	@Override
	public void onComplete(AuthResult user) {
		PPTVAuth.autoLogin(context, new RelayListener(this));
	}

	@Override
	public void onError(String errorMsg) {
		listener.onError(errorMsg);
	}
}
