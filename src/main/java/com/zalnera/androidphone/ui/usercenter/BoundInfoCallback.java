/*
 * Handles the server reply for the account's binding info. On error code 0 it copies the mail,
 * phone and their bound flags into AccountPreferences, then calls loadBindingInfo so the activity
 * redraws them. Any other error code changes nothing. Replies that arrive after the activity has
 * begun finishing are ignored, and any parse or decode failure is only logged.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

class BoundInfoCallback extends BaseRequestCallback {
	
	final PersonalDetailActivity owner;

	BoundInfoCallback(PersonalDetailActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback#onJsonResult(org.json.JSONObject)
	 */
	@Override
	public void onJsonResult(JSONObject json) {
		// The reply can come back after the user has left the screen, so nothing is written or
		// redrawn once the activity is finishing.
		if(owner.isFinishing()) return;
		try {
			int error = json.getInt("errorCode");
			if (error == 0) {
				JSONObject result = json.getJSONObject("result");

				// A missing flag falls back to the stored value, written as "1" or "0", so an
				// absent field keeps the current state instead of clearing it. Only "1" later
				// counts as bound.
				String phoneBind = result.optString("isPhoneBound", AccountPreferences.isPhoneBound(owner) ? "1" : "0");
				String mailBind = result.optString("isMailBound", AccountPreferences.isMailBound(owner) ? "1" : "0");
				String mail = URLDecoder.decode(result.optString("mail"), "UTF-8");
				AccountPreferences.setMail(owner, mail);
				AccountPreferences.setPhone(owner, result.optString("phoneNum"));
				AccountPreferences.setMailBound(owner, "1".equals(mailBind) ? true : false);
				AccountPreferences.setPhoneBound(owner, "1".equals(phoneBind) ? true : false);
				owner.loadBindingInfo();
			}

		} catch (Exception e) {
			LogUtils.error("request bound info complete error --> " + e);
		}
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback#onError(com.zalnera.sdk.passport.UiError)
	 */
	@Override
	public void onError(UiError e) {
		if(owner.isFinishing()) return;
		LogUtils.error("request bound info error --> " + e.message);
	}

}
