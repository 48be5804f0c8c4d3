/*
 * Two outcomes of an image captcha request: the parsed CaptchaData, or a failure message.
 */
package com.zalnera.android.data.account.callback;

import com.zalnera.android.data.model.CaptchaData;

/**
 * Result of an image captcha request.
 */
public interface ImageCodeCallback {

	void onSuccess(CaptchaData captchaData);

	void onFailure(String msg);
}
