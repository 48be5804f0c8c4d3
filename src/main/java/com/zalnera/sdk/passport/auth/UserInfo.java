/*
 * Client for account calls that need a username and token: querying profile, account, VIP and
 * billing data, and updating avatar, profile fields, password, bound email and phone. Each request
 * method validates its inputs first and reports failures through a CallbackDispatcher wrapping the
 * listener. Valid calls build a bundle from RequestHelper.createParams, add the URL-decoded token
 * and fields, and send it through RequestHelper or FileUploader with the same dispatcher. Password
 * reset instead checks that its web view activity is declared in the manifest and starts it
 * directly.
 */
package com.zalnera.sdk.passport.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.BaseRequest;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.crypto.Crypto;
import com.zalnera.sdk.passport.upload.crypto.Signer;
import com.zalnera.sdk.passport.exception.PassportException;
import com.zalnera.sdk.passport.upload.DeviceUtils;
import com.zalnera.sdk.passport.upload.FileUploader;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.upload.RequestHelper;
import com.zalnera.sdk.passport.upload.UploadFile;
import com.zalnera.sdk.passport.view.PPWebViewActivity;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 用户信息管理，包括获取个人信息、修改密码等
 */
public final class UserInfo extends BaseRequest {

	public UserInfo(Context context) {
		super(context);
	}
	
	/**
	 * Posts username, token and device id to the user message endpoint; an empty username or token
	 * goes straight to onInvalidParams without a request.
	 */
	public void requestUserInfo(String username, String token, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Bundle bundle = RequestHelper.createParams(context);
			bundle.putString("deviceid", DeviceUtils.getDeviceId2(context));
			bundle.putString("username", username);
			try {
				// The token arrives URL-encoded: "ab%2Bc" is sent as "ab+c", while a literal "+"
				// turns into a space; a malformed escape such as "%G1" throws, and the raw token
				// is sent instead. The other methods repeat this step.
				bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
			} catch (Exception e) {
				Logger.logException("decode token error" + e, e);
				bundle.putString("token", token);
			}
			
			RequestHelper.sendRequest(context, "https://api.accounts.example/v3/query/usermessage.do", bundle, null, "POST", 0, new CallbackDispatcher(listener));
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username or token is null or empty"));
		}
	}

	/**
	 * Same inputs and checks as requestUserInfo, but targets the account info endpoint.
	 */
	public void requestUserAccountInfo(String username, String token, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Bundle bundle = RequestHelper.createParams(context);
			bundle.putString("deviceid", DeviceUtils.getDeviceId2(context));
			bundle.putString("username", username);
			try {
				bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
			} catch (Exception e) {
				Logger.logException("decode token error" + e, e);
				bundle.putString("token", token);
			}
			
			RequestHelper.sendRequest(context, "https://api.accounts.example/v3/query/accountinfo.do?", bundle, null, "POST", 0, new CallbackDispatcher(listener));
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username or token is null or empty"));
		}
	}
	
	/**
	 * Sends the username encrypted instead of plain, with the chosen index and a signature over
	 * the encrypted text plus a fixed suffix; no device id is added.
	 */
	public void requestUserVipInfo(String username, String token, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Bundle bundle = RequestHelper.createParams(context);
			// Math.random() * 10 lies in [0, 10), so index is 1 to 10, sent without padding, e.g.
			// "7".
			int index = (int) (Math.random() * 10) + 1;
			bundle.putString("index", "" + index);
			String encodedUsername = null;
			try {
				encodedUsername = Crypto.encrypt(username, index);
				bundle.putString("ustr", encodedUsername);
			} catch (Exception e) {
				Logger.logException("requestUserVipInfo encode username error" + e, e);
			}
			
			bundle.putString("sign", Signer.sign(encodedUsername + "YOUR_SIGN_SALT"));
			
			try {
				bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
			} catch (Exception e) {
				Logger.logException("decode token error" + e, e);
				bundle.putString("token", token);
			}
			
			RequestHelper.sendRequest(context, "https://vip.accounts.example/vip/info", bundle, null, "POST", 0, new CallbackDispatcher(listener));
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username or token is null or empty"));
		}
	}
	
	/**
	 * Sends username and token with GET to the billing endpoint; no device id is added.
	 */
	public void requestUserBillingInfo(String username, String token, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			Bundle bundle = RequestHelper.createParams(context);
			bundle.putString("username", username);
			try {
				bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
			} catch (Exception e) {
				Logger.logException("decode token error" + e, e);
				bundle.putString("token", token);
			}
			
			RequestHelper.sendRequest(context, "https://billing.accounts.example/getUserBilling", bundle, null, "GET", 0, new CallbackDispatcher(listener));
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username or token is null or empty"));
		}
	}
	
	/**
	 * 头像文件大小上限（2M）
	 */
	private static final long MAX_FILE_SIZE = 0x100000 * 2;
	
	/**
	 * Uploads an avatar after three checks: inputs non-empty, a non-zero modify time or size, and
	 * size at most MAX_FILE_SIZE; each failure goes to the listener without an upload.
	 */
	public void updateUserAvatar(String username, String token, String avatarFile, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(avatarFile)) {
			UploadFile file = new UploadFile(avatarFile);
			if (file.lastModifyTime > 0 || file.size > 0) {
				// MAX_FILE_SIZE is 2 * 1048576 = 2097152 bytes; a file of exactly that size is
				// accepted.
				if (file.size > MAX_FILE_SIZE) {
					new CallbackDispatcher(listener).onSdkError(new PassportException("文件大小不能超过2M"));
				} else {
					Bundle params = RequestHelper.createParams(context);
					params.putString("username", username);
					try {
						params.putString("token", URLDecoder.decode(token, "UTF-8"));
					} catch (Exception e) {
						Logger.logException("decode token error" + e, e);
						params.putString("token", token);
					}
					params.putString("deviceid", DeviceUtils.getDeviceId2(context));
					// Parameters travel in the URL query string built from the bundle, alongside
					// the uploaded file.
					FileUploader.uploadAsync("https://api.accounts.example/v3/update/headpic.do?" + RequestHelper.buildQueryString(params, true), file, null, null, 
							new CallbackDispatcher(listener));
				}
			} else {
				new CallbackDispatcher(listener).onSdkError(new PassportException("文件不存在或者文件大小为0"));
			}
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username , token or avatarPath is null or empty"));
		}
	}
	
	public void updateUserInfo(String username, String token, Map<String, String> newInfos, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			// A null or empty map is rejected before any request is built.
			if (newInfos != null && !newInfos.isEmpty()) {
				Bundle bundle = RequestHelper.createParams(context);
				bundle.putString("username", username);
				try {
					bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
				} catch (Exception e) {
					Logger.logException("decode token error" + e, e);
					bundle.putString("token", token);
				}
				// Map entries are put after username and token, so a "token" key in newInfos
				// replaces the decoded token; deviceid is put afterwards and always wins.
				for (String key : newInfos.keySet()) {
					bundle.putString(key, newInfos.get(key));
				}
				bundle.putString("deviceid", DeviceUtils.getDeviceId2(context));
				RequestHelper.sendRequest(context, "https://api.accounts.example/v3/update/userprofile.do", bundle, null, "GET", 0, new CallbackDispatcher(listener));
			} else {
				new CallbackDispatcher(listener).onInvalidParams(new Exception("newInfos is null or empty"));
			}
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username or token is null or empty"));
		}
	}
	
	/**
	 * Checks run in order: username and token, then both passwords, then guid and checkCode, then
	 * a new password of at least 6 characters; the first failing check is the one reported. guid
	 * and checkCode travel with the old and new passwords.
	 */
	public void updatePassword(String username, String token, String oldPassword, String newPassword, 
			String guid, String checkCode, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
				if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(checkCode)) {
					// Length counts UTF-16 chars: "abc12" (5) is rejected, "abc123" (6) passes.
					if (newPassword.length() < 6) {
						new CallbackDispatcher(listener).onSdkError(new PassportException("密码不能少于6个字符"));
					} else {
						Bundle bundle = RequestHelper.createParams(context);
						bundle.putString("oldpassword", oldPassword);
						bundle.putString("newpassword", newPassword);
						bundle.putString("checkcode", checkCode);
						bundle.putString("guid", guid);
						bundle.putString("username", username);
						try {
							bundle.putString("token", URLDecoder.decode(token, "UTF-8"));
						} catch (Exception e) {
							Logger.logException("decode token error" + e, e);
							bundle.putString("token", token);
						}
						bundle.putString("deviceid", DeviceUtils.getDeviceId2(context));
						
						RequestHelper.sendRequest(context, "https://api.accounts.example/v3/update/password.do", bundle, null, "POST", 0, new CallbackDispatcher(listener));
					}
				} else {
					new CallbackDispatcher(listener).onSdkError(new PassportException("验证码不能为空"));
				}
			} else {
				new CallbackDispatcher(listener).onSdkError(new PassportException("密码不能为空"));
			}
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username , token or avatarPath is null or empty"));
		}
	}
	
	/**
	 * Returns null when the activity is declared in the manifest, otherwise a message with a
	 * sample declaration to add; any other lookup failure returns that exception's message.
	 */
	private static String checkActivityRegistered(Context context, Class<?> activityClass) {
		String tipsString = null;
		try {
			ComponentName cn = new ComponentName(context, activityClass);
			// getActivityInfo throws NameNotFoundException for an undeclared component; the
			// returned info is not needed.
			context.getPackageManager().getActivityInfo(cn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			tipsString = "您没有在AndroidManifest.xml中配置 " + activityClass.getName() + ",请增加配置后重试;\n配置示例如下: \n " + 
					"<activity \n android:name=\"" + activityClass.getName() + "\"\n " +
					"android:configChanges=\"keyboardHidden|orientation|screenSize\"\n " + 
					"android:screenOrientation=\"portrait\"\n " +
					"android:theme=\"@android:style/Theme.NoTitleBar\" " +
					"android:windowSoftInputMode=\"stateAlwaysHidden|adjustResize\" />";
			Logger.errorLog(tipsString);
		} catch (Exception e) {
			tipsString = e.getMessage();
		}
		return tipsString;
	}
	
	/**
	 * Opens the password reset page in PPWebViewActivity, throwing UnsupportedOperationException
	 * at once if that activity is not declared, rather than reporting through a listener.
	 */
	public void forgetPassword(Intent intent) {
		String messageString = checkActivityRegistered(context, PPWebViewActivity.class);
		if (!TextUtils.isEmpty(messageString)) {
			throw new UnsupportedOperationException(messageString);
		}
		
		Intent intent2 = null;
		if (intent != null) {
			// Copies the caller's intent, so its extras are kept and a caller-set extra_url
			// overrides the default page; the title extra is always overwritten.
			intent2 = new Intent(intent);
		} else {
			intent2 = new Intent();
		}
		
		intent2.setClass(context, PPWebViewActivity.class);
		intent2.putExtra("extra_title", "修改密码");
		if (!intent2.hasExtra("extra_url")) {
			intent2.putExtra("extra_url", "https://password.accounts.example/h5password/input/");
		}
		
		if (!(context instanceof Activity)) {
			// A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK;
			// setFlags also clears any flags copied from the caller's intent.
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		context.startActivity(intent2);
	}
	
	/**
	 * Returns the same page URL that forgetPassword opens by default.
	 */
	public String requestForgetPasswordUrl() {
		return "https://password.accounts.example/h5password/input/";
	}
	
	/**
	 * Binds an email after checking that username, token and email are non-empty and the email
	 * fits the pattern; password is sent as given without a check, and preEmail only when
	 * non-empty.
	 */
	public void bindingEmail(String username, String token, String password, String email
			, String preEmail, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) 
				&& !TextUtils.isEmpty(email)) {
			if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				new CallbackDispatcher(listener).onInvalidParams(
						new Exception("Email format is incorrect"));
			} else {
				Bundle params = RequestHelper.createParams(context);
				params.putString("username", username);
				try {
					params.putString("token", URLDecoder.decode(token, "UTF-8"));
				} catch (Exception e) {
					Logger.logException("decode token error" + e, e);
					params.putString("token", token);
				}
				params.putString("deviceid", DeviceUtils.getDeviceId2(context));
				
				params.putString("password", password);
				
				params.putString("usermail", email);
				params.putString("emailUrl", "http://home.accounts.example/2015usercenter/account/emailboundcheck/?type=first&");
				
				if (!TextUtils.isEmpty(preEmail)) {
					params.putString("preusermail", preEmail);
				}
				
				RequestHelper.sendRequest(context, "https://api.accounts.example/v3/update/email_bound.do", params, null, 
						"POST", 0, new CallbackDispatcher(listener));
			}
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username , token or email is null or empty"));
		}
	}
	
	/**
	 * Binds a phone number with its check code; username, token, phone and code must be non-empty,
	 * while password is sent as given without a check.
	 */
	public void bindingPhone(String username, String token, String password, String phoneNumber
			, String phoneCode, IUiListener listener) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token) 
				&& !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneCode)) {
			Bundle params = RequestHelper.createParams(context);
			params.putString("username", username);
			try {
				params.putString("token", URLDecoder.decode(token, "UTF-8"));
			} catch (Exception e) {
				Logger.logException("decode token error" + e, e);
				params.putString("token", token);
			}
			params.putString("deviceid", DeviceUtils.getDeviceId2(context));
			
			params.putString("password", password);
			
			params.putString("phone", phoneNumber);
			params.putString("phonecheckcode", phoneCode);
			
			RequestHelper.sendRequest(context, "https://api.accounts.example/v3/update/phonebound_passwordset.do", params, null, 
					"POST", 0, new CallbackDispatcher(listener));
		} else {
			new CallbackDispatcher(listener).onInvalidParams(
					new Exception("username , token, phone or phoneCode is null or empty"));
		}
	}
}
