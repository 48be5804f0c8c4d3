/*
 * Fetches or submits sign-in data for the logged-in account. run reads the login state, username
 * and token from AccountPreferences. It then sends a blocking GET and parses the JSON reply. Every
 * outcome reaches the listener exactly once, on the thread that ran the task. A missing listener
 * just drops the result.
 */
package com.zalnera.androidphone.ui.user.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.RequestHelper;

import org.json.JSONObject;

/**
 * 以当前账号(username, token)请求用户中心的签到接口, 在所在线程同步执行, 适合放进线程池.
 * url 为空时查询签到信息. 应答 {"flag":0,"result":{...}}, flag 为 0 表示成功.
 */
public class UserRequestTask implements Runnable {

	/** 签到信息: result {"signed":true,"record":"0110..."}, record 第 1 个字符对应本月 1 号 */
	public static final String SIGN_INFO_URL = "https://api.finance.vendor.example/sign/info";
	/** 今日签到 */
	public static final String SIGN_TODAY_URL = "https://api.finance.vendor.example/sign/today";

	public interface OnResultListener {
		/**
		 * @param result 成功时为应答中的 result 对象(可能为空对象); 失败时为 null
		 * @param message 服务端给出的提示, 可能为空
		 */
		void onResult(boolean success, JSONObject result, String message);
	}

	private final String url;
	private OnResultListener listener;

	public UserRequestTask(String url) {
		// A null or empty URL falls back to the sign-in info query.
		this.url = TextUtils.isEmpty(url) ? SIGN_INFO_URL : url;
	}

	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Context context = PassportSDK.getContext();
		// Without an SDK context or a login there is nothing to authenticate with, so the task
		// fails before making any request.
		if (context == null || !AccountPreferences.getLogin(context)) {
			deliver(false, null, "未登录");
			return;
		}
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("username", AccountPreferences.getUsername(context));
		params.putString("token", AccountPreferences.getLoginToken(context));
		try {
			HttpResponse response = RequestHelper.request(context, url, params, null, "GET", 0);
			JSONObject json = new JSONObject(response.content);
			String message = json.optString("message", "");
			// A missing flag reads as -1, so only an explicit 0 counts as success.
			if (json.optInt("flag", -1) == 0) {
				JSONObject result = json.optJSONObject("result");
				// A missing result object becomes an empty one, so success always comes with a
				// non-null object.
				deliver(true, result == null ? new JSONObject() : result, message);
			} else {
				deliver(false, null, message);
			}
		} catch (Exception e) {
			// Network, parsing and any other exception all end here, with a null message.
			deliver(false, null, null);
		}
	}

	private void deliver(boolean success, JSONObject result, String message) {
		if (listener != null) {
			listener.onResult(success, result, message);
		}
	}
}
