/*
 * Sends registration requests: a check of whether a login name is taken, and two forms of phone
 * registration. Each request is built from RequestHelper's base parameters plus its own fields.
 * Empty required inputs are rejected through CallbackDispatcher with code -101 before any request
 * is made. The server's reply goes to the caller's listener through a CallbackDispatcher.
 */
package com.zalnera.sdk.passport.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.base.BaseRequest;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.AppInfo;
import com.zalnera.sdk.passport.upload.DeviceUtils;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.upload.PhoneUtils;
import com.zalnera.sdk.passport.upload.RequestHelper;
import com.zalnera.sdk.passport.upload.crypto.CipherUtils;

import java.net.URLEncoder;
import java.util.Random;

/**
 * 注册相关请求
 *
 */
public final class Register extends BaseRequest {

	public Register(Context context) {
		super(context);
	}

	private String getLoginNameType(String loginName) {
		String type = "username"; // 默认为用户名
		if (!TextUtils.isEmpty(loginName)) {
			if (PhoneUtils.isPhoneNumber(loginName)) {
				type = "mobilephoneno"; // 手机
			} else if(loginName.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				type = "usermail"; // 邮箱
			}
		}
		return type;
	}

	/**
	 * 检查用户名, 手机号 是否已经存在
	 * 
	 * @param loginName
	 * @param listener
	 */
	public void checkLoginNameExist(String loginName, IUiListener listener) {
		if (TextUtils.isEmpty(loginName)) {
			CallbackDispatcher dispatcher = new CallbackDispatcher(listener);
			dispatcher.onInvalidParams(new Exception("loginName is null or empty"));
			return;
		}
		// 通过验证, request
		Bundle params = RequestHelper.createBaseParams(context);
		params.putString("username", loginName);
		// The server is told which kind of name it is checking, derived from the name's format.
		params.putString("logintype", getLoginNameType(loginName));
		params.putString("deviceid", DeviceUtils.getDeviceId2(context));

		RequestHelper.request(context, "https://api.passport.example/v3/query/loginname_exist.do", params, null, "GET",
				0, new CallbackDispatcher(listener));
	}

	/**
	 * 使用手机号注册
	 * @deprecated 已废弃，请使用新接口
	 */
	@Deprecated
	@SuppressLint("DefaultLocale")
	public void registerByPhone(String phoneNo, String password, String verifyCode, IUiListener listener) {
		if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
			CallbackDispatcher dispatcher = new CallbackDispatcher(listener);
			dispatcher.onInvalidParams(new Exception("phone or password or verify code is null or empty"));
			return;
		}
		// 通过验证, request
		Bundle params = RequestHelper.createBaseParams(context);
		params.putString("appplt", PassportSDK.getInstance(context).getAppPlt());
		params.putString("appver", AppInfo.getVersionName(context));
		String infoValue;
		try {
			// The password and code are URL-encoded first, so an "&" typed inside them cannot be
			// confused with the separators.
			infoValue = String.format("%s&%s&%s", phoneNo, URLEncoder.encode(password, "UTF-8"), URLEncoder.encode(verifyCode,
					"UTF-8"));
			Random random = new Random();
			// nextInt(10) gives 0–9, so the cipher version is 1–10. The server learns which one
			// was used through the "index" field.
			int encryptVersion = random.nextInt(10) + 1; // 1-10
			infoValue = CipherUtils.encrypt(infoValue, encryptVersion);

			params.putString("infovalue", infoValue);
			// The index is zero-padded to two digits, for example 7 becomes "07" and 10 stays
			// "10".
			params.putString("index", String.format("%02d", encryptVersion));

		} catch (Exception e) {
			Logger.logException("" + e, e);
		}

		RequestHelper.request(context, "https://api.passport.example/v3/register/phone_simple.do", params, null,
				"POST", 0, new CallbackDispatcher(listener));
	}

	/**
	 * 使用手机号注册
	 */
	@SuppressLint("DefaultLocale")
	public void registerByPhone(String phoneNo, String password, String phoneCode/* 手机验证码 */, String guid,
								String password1, IUiListener listener) {
		// All five inputs are required; any one being empty rejects the request with code -101.
		if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(password) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(guid) || TextUtils.isEmpty(password1)) {
			CallbackDispatcher dispatcher = new CallbackDispatcher(listener);
			dispatcher.onInvalidParams(new Exception("phone or password or verify code is null or empty"));
			return;
		}
		// 通过验证, request
		Bundle params = RequestHelper.createBaseParams(context);
		params.putString("username", phoneNo); // 手机号
		params.putString("password", password); // 注册密码
		params.putString("phonecheckcode", phoneCode); // 短信验证码
		// password1 is sent as the "checkcode" field.
		params.putString("checkcode", password1);
		params.putString("guid", guid);

		RequestHelper.request(context, "https://api.passport.example/v3/register/phone.do", params, null, "POST", 0,
				new CallbackDispatcher(listener));
	}
}
