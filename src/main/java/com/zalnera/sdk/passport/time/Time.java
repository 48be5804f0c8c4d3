/*
 * Sends one GET with only the base parameters, without platform or version, and hands the response
 * to the listener through CallbackDispatcher.
 */
package com.zalnera.sdk.passport.time;

import android.content.Context;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.BaseRequest;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.RequestHelper;

/**
 * 服务器时间查询, 用于校验缓存 token 是否过期而不依赖本机时钟
 */
public final class Time extends BaseRequest {

	public Time(Context context) {
		super(context);
	}

	/**
	 * 成功时 onComplete 收到的是服务器当前时间, 单位秒(纯文本数字)
	 */
	public void getServerTime(IUiListener listener) {
		// With no network, sendRequest reports onApiError at once and sends nothing.
		RequestHelper.sendRequest(context, "https://api.passport.example/v3/query/servertime.do",
				RequestHelper.createBaseParams(context), null, "GET", 0, new CallbackDispatcher(listener));
	}
}
