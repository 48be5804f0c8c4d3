package com.zalnera.sdk.passport.base;

import android.content.Context;

import com.zalnera.sdk.passport.PassportSDK;

/**
 * 基本的请求类, 带有 SDK 初始化 context上下文信息
 *
 */
public abstract class BaseRequest {

	/**
	 * Kept as passed in; only PassportSDK reduces it to the application context.
	 */
	public Context context;

	public BaseRequest(Context context) {
		this.context = context;
		// check sdk init
		if (!PassportSDK.getInstance(context).isInited()) {
			// Thrown from the constructor, so no request object exists until setup() has stored an
			// app key.
			throw new IllegalStateException("SDK未初始化");
		}
	}
}
