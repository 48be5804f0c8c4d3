/*
 * Handles the reply to the auto-login user-info request. A parsed reply gets the saved token
 * attached, is stored through AccountUtils and is passed to the listener. A reply that fails to
 * parse, a thrown exception or a request error each report an error and log the account out. The
 * listener may be null, so every call to it is checked first.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;

import com.zalnera.android.data.account.AccountCallback;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

class UserInfoCallback extends BaseRequestCallback {
	final AuthManager authManager;
	final IAuthUiListener listener;
	/**
	 * This is the caller's original context, used for parsing, saving and logout, while the base
	 * class receives the application context.
	 */
	final Context context2;

	 UserInfoCallback(AuthManager authManager,Context context,IAuthUiListener l,Context context2) {
		super(context);
		this.authManager=authManager;
		listener = l;
		this.context2 = context2;
	}
	private void saveAndBroadUserInfo(Context context,AuthResult authResult){
		// The token saved before the request is put on the result before it is stored.
		authResult.token=AccountPreferences.getLoginToken(context);
		AccountUtils.saveUserInfo(context, authResult);
		if (listener != null) {
			listener.onComplete(authResult);
        }
	}
	private void error() {
		if (listener != null) {
			listener.onError("用户信息错误");
        }
		AccountUtils.logout(context2, (AccountCallback) null);
	}
	@Override
	public void onJsonResult(JSONObject jsonObject) {
		try {
			LogUtils.error("jdoe request user info onComplete --> " + jsonObject);
			// A non-zero errorCode reports the URL-decoded message, and the reply is still parsed
			// below.
			if(jsonObject.getInt("errorCode") != 0 && listener != null) {
				listener.onError(URLDecoder.decode(jsonObject.optString("message")));
			}
			AuthResult authResult = AccountUtils.parseUserInfo(context2,jsonObject.toString());
			if(authResult != null){
				saveAndBroadUserInfo(context2, authResult);
			}else{
				error();
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError("数据错误");
			}
			AccountUtils.logout(context2, (AccountCallback) null);
		}
	}
	@Override
	public void onError(UiError e) {
		if(listener != null) {
			listener.onError(URLDecoder.decode(e.message));
		}
		LogUtils.error("jdoe request user info onError --> " + URLDecoder.decode(e.message));
		AccountUtils.logout(context2, (AccountCallback) null);
	}
}
