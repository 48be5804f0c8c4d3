/*
 * Runs the login flows: third-party token login, login by name and password, and the QQ, Weibo and
 * Weixin authorisation flows. A token or name login first looks for an encrypted cached login
 * result under a tag built from its inputs. If that cache is missing, fails to parse or holds a
 * non-zero errorCode, the supplied LoginTask runs a fresh login. A usable cache is handed, with
 * the task, to a server time check through CacheValidityListener. The QQ and Weibo helpers are
 * kept in fields so that later activity results can be routed back to them.
 */
package com.zalnera.sdk.passport.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.base.BaseRequest;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.time.Time;
import com.zalnera.sdk.passport.upload.AppInfo;
import com.zalnera.sdk.passport.upload.DeviceUtils;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.upload.ParseUtil2;
import com.zalnera.sdk.passport.upload.RequestHelper;
import com.zalnera.sdk.passport.upload.UserInfoStore;
import com.zalnera.sdk.passport.upload.crypto.CipherUtils;
import com.zalnera.sdk.passport.upload.crypto.HashUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的方式 1, 第三方授权获取到 access_token 表示用户点击三方登录图标, 授权后获取到 access_token, 直接用
 * access_token 登录 ; 2, 用户信息 , 账号 密码登录 3, 综合. 上面两种登录逻辑
 *
 */
public final class Auth extends BaseRequest {

	public Auth(Context context) {
		super(context);
	}

	/**
	 * The storage key is a hash of a fixed prefix plus the tag, and the value is decrypted with
	 * cipher version 1, matching saveAuthInfoToStorage. Any failure is logged and returns null,
	 * which loginFromCache treats as having no cache.
	 */
	private String getInfoFromStorage(Context context, String name) {
		String encrypt = null;
		String key = HashUtils.hash("__userinfo__" + name);
		try {
			String info = UserInfoStore.getInstance(context).getString(key);
			if (!TextUtils.isEmpty(info)) {
				encrypt = CipherUtils.decrypt(info, 1);
			}
		} catch (Exception e) {
			Logger.logException("getInfoFromStorage error :" + e, e);
		}
		return encrypt;
	}

	final void saveAuthInfoToStorage(Context context, String name, String value) {
		String key = HashUtils.hash("__userinfo__" + name);
		try {
			UserInfoStore.getInstance(context).putString(key, CipherUtils.encrypt(value, 1));
		} catch (Exception e) {
			Logger.logException("saveAuthInfoToStorage error :" + e, e);
		}
	}

	/**
	 * Sends a POST login request. CacheSaveListener receives the listener, the cache tag and the
	 * isCacheInfo flag alongside the response.
	 */
	final void requestLogin(String url, Bundle params, String cacheTag, boolean isCacheInfo, IUiListener listener) {
		RequestHelper.request(context, url, params, null, "POST", 0, new CacheSaveListener(this, listener, isCacheInfo,
				cacheTag));
	}

	// ////////////////////////////////// 登录模块
	/**
	 * 从缓存中获取的数据
	 * 
	 * 1, 验证本地缓存中是否存在 2, 验证缓存的信息, 是否过期 3, 验证缓存的信息, 登录是否被踢
	 */
	private void loginFromCache(String cacheTag, LoginTask logintask) {
		String cachedAuthInfo = getInfoFromStorage(context, cacheTag);
		if (TextUtils.isEmpty(cachedAuthInfo)) {
			Logger.info("there is no cache : ");
			// 登录
			if (logintask != null) {
				logintask.start();
			}
		} else {
			// 从缓存中解析出的数据
			try {
				// The return at the end of this block is reached only when parsing does not throw.
				// An exception falls through to the fresh login below.
				AuthResult result = parseLoginResponse(cachedAuthInfo);
				// A cache with no errorCode field parses as -999, so it also counts as unusable.
				if (result.errorCode != 0) {
					// 登录
					Logger.info("there is cache error : ");
					if (logintask != null) {
						logintask.start();
					}
				} else {
					// The cache decision is deferred to CacheValidityListener, which gets the
					// parsed result and the fallback task once the server time arrives.
					new Time(context).getServerTime(new CacheValidityListener(this, result, logintask));
				}
				return;
			} catch (JSONException e) {
				Logger.logException("cache info parser json error ", e);
			} catch (Exception e) {
				Logger.logException("cache info unknown error ", e);
			}
			// 如果遇到异常, 登录
			if (logintask != null) {
				logintask.start();
			}
		}
	}

	/**
	 * 解析登录请求后的数据
	 * 
	 * @param response
	 * @throws Exception
	 */
	static AuthResult parseLoginResponse(String response) throws Exception {
		AuthResult result = new AuthResult();
		JSONObject json = new JSONObject(response);
		Logger.debug("jdoe resp json is => [hidden]");
		// -999 matches BaseResponse's default, so a reply without errorCode is treated as a
		// failure.
		result.errorCode = json.optInt("errorCode", -999);
		result.message = json.optString("message");

		if (result.errorCode == 0) {
			// If errorCode is 0 but "result" is missing, resultObj is null and the next line
			// throws. loginFromCache catches that and starts a fresh login.
			JSONObject resultObj = json.optJSONObject("result");

			// The user name is looked up in order: "username", then "userName", then
			// userprofile.username. An empty string is the result when none of them is present.
			result.username = resultObj.optString("username", "");
			if (TextUtils.isEmpty(result.username)) {
				result.username = resultObj.optString("userName", "");
			}
			if (TextUtils.isEmpty(result.username)) {
				JSONObject userprofile = resultObj.optJSONObject("userprofile");
				if (userprofile != null) {
					result.username = userprofile.optString("username", "");
				}
			}
			result.token = resultObj.optString("token", "");
			String time = resultObj.optString("tokenExpiredTime");
			// The parsed time is divided by 1000 using integer division before being stored.
			result.expireTime = ParseUtil2.parseTime(time, "yyyy-MM-dd HH:mm:ss") / 1000L;
			if (resultObj.has("ppUid")) {
				result.ppuid = resultObj.optString("ppUid", "");
			}

			// ppUid from the top level is preferred; accountinfo.ppuid is used only when the
			// top-level value is absent or empty.
			if (TextUtils.isEmpty(result.ppuid)) {
				JSONObject accountinfo = resultObj.optJSONObject("accountinfo");
				if (accountinfo != null) {
					result.ppuid = accountinfo.optString("ppuid", "");
				}
			}
		}

		return result;
	}

	/**
	 * 微信登录授权的回调处理
	 * 
	 * @param resp
	 */
	public static void onActivityResultFromWeixinLogin(SendAuth.Resp resp) {
		WeixinLogin.handleResponse(resp);
	}
	
	// //////////////////////////////// open function

	/**
	 * 使用第三方 token 登录
	 * 
	 * @param token
	 * @param type
	 *            第三方名称
	 * @param listener
	 */
	public void loginBy3rdPartyToken(String partition, String clientId, String token, String type, IUiListener listener) {
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(type)) {
			CallbackDispatcher dispatcher = new CallbackDispatcher(listener);
			dispatcher.onInvalidParams(new Exception("token or type is null"));
			return;
		}

		// A null or empty partition becomes "_". For example, partition null, token "abc" and type
		// "qq" give the tag "_&&&abc&&&qq", so each partition, token and type combination has its
		// own cache entry.
		final String cacheTag = (TextUtils.isEmpty(partition) ? "_" : partition) + "&&&" + token + "&&&" + type;
		LoginTask thirdPartyLogin = new ThirdPartyLoginTask(this, listener, partition, type, clientId, token, cacheTag);
		loginFromCache(cacheTag, thirdPartyLogin);
	}

	public void loginByLoginName(String loginName, String passport, IUiListener listener) {
		if("internal".equalsIgnoreCase("external")) {
			throw new UnsupportedOperationException("SDK不支持该操作");
		}

		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(passport)) {
			CallbackDispatcher dispatcher = new CallbackDispatcher(listener);
			dispatcher.onInvalidParams(new Exception("loginName or passport is null"));
			return;
		}

		// The tag includes the password, so changing the password misses the old cache entry and
		// forces a fresh login.
		final String cacheTag = loginName + "&&&" + passport;

		Bundle params = RequestHelper.createBaseParams(context);
		params.putString("username", loginName);
		params.putString("password", passport);
		params.putString("deviceid", DeviceUtils.getDeviceId2(context));
		params.putString("appplt", PassportSDK.getInstance(context).getAppPlt());
		params.putString("appver", AppInfo.getVersionName(context));
		params.putString("devicetype", Build.DEVICE);

		LoginTask login = new ExLoginTask(this, listener, params, cacheTag);
		loginFromCache(cacheTag, login);
	}

	/**
	 * Each loginByQQ or loginBySina call replaces the helper, so only the most recent flow
	 * receives activity results.
	 */
	private QqLogin qqLoginHelper;
	private WeiboLogin sinaLoginHelper;

	public void loginByQQ(Activity activity, String clientId, String partition, String queryString, IUiListener listener) {
		qqLoginHelper = new QqLogin();
		qqLoginHelper.login(context, clientId, partition, queryString, activity, listener);
	}

	public void loginByQQ(Fragment fragment, String clientId, String partition, String queryString, IUiListener listener) {
		qqLoginHelper = new QqLogin();
		qqLoginHelper.login(context, clientId, partition, queryString, fragment, listener);
	}

	public void loginBySina(Activity activity, String clientId, String partition, String queryString, IUiListener listener) {
		sinaLoginHelper = new WeiboLogin();
		sinaLoginHelper.login(activity, clientId, partition, queryString, listener);
	}

	public void loginByWeixin(Activity activity, String clientId, String partition, String queryString, IUiListener listener) {
		// Weixin login goes through static methods and keeps no helper here. Its result comes back
		// through onActivityResultFromWeixinLogin.
		WeixinLogin.login(activity, clientId, partition, queryString, listener);
	}

	public void onActivityResultFromQQLogin(Intent intent, IUiListener listener) {
		// Fails with -108 if no QQ login was started on this instance.
		if (qqLoginHelper == null) {
			listener.onError(new UiError(-108, "请先调用loginByQQ方法", ""));
			return;
		}
		qqLoginHelper.handleResult(intent, listener);
	}

	public void onActivityResultFromSinaLogin(int requestCode, int resultCode, Intent data) {
		// A result that arrives before any Weibo login was started is ignored without calling any
		// listener.
		if (sinaLoginHelper != null) {
			sinaLoginHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
