/*
 * Callbacks for the success, error and cancel outcomes of a login or register screen.
 */
package com.zalnera.androidphone.auth;

import com.zalnera.android.data.model.AuthResult;

/**
 * 登录界面的结果回调
 */
public interface IAuthUiListener {

	/**
	 * 登录成功; 注册流程完成时 user 为 null
	 */
	void onComplete(AuthResult user);

	void onError(String errorMsg);

	void onCancel();
}
