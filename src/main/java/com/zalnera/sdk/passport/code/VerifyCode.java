/*
 * Checks the phone number locally, then posts it with the code purpose to the passport send-code
 * endpoint on a background request. The listener hears either onInvalidParams at once or the
 * server result through CallbackDispatcher.
 */
package com.zalnera.sdk.passport.code;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.BaseRequest;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.DeviceUtils;
import com.zalnera.sdk.passport.upload.PhoneUtils;
import com.zalnera.sdk.passport.upload.RequestHelper;

import android.os.Bundle;

/**
 * 短信验证码请求
 */
public final class VerifyCode extends BaseRequest {

	public VerifyCode(Context context) {
		super(context);
	}

	/**
	 * 向手机号发送一条 type 用途的验证码; 号码为空或格式不对时回调 onInvalidParams, 不发请求
	 */
	public void requestPhoneVerifyCode(String phone, PhoneCodeType type, IUiListener listener) {
		// Checked before the format test so that a null type never reaches type.name() below.
		if (TextUtils.isEmpty(phone) || type == null) {
			new CallbackDispatcher(listener).onInvalidParams(new Exception("phone or type is null or empty"));
			return;
		}
		if (!PhoneUtils.isPhoneNumber(phone)) {
			new CallbackDispatcher(listener).onInvalidParams(new Exception("phone number format is incorrect"));
			return;
		}
		Bundle params = RequestHelper.createParams(context);
		// Only surrounding spaces are removed, so an accepted "+86" prefix is sent as typed.
		params.putString("phone", phone.trim());
		params.putString("type", type.name());
		params.putString("deviceid", DeviceUtils.getDeviceId2(context));
		RequestHelper.sendRequest(context, "https://api.passport.example/v3/msg/send_phonecode.do", params, null,
				"POST", 0, new CallbackDispatcher(listener));
	}
}
