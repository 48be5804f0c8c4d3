/*
 * Decides whether a cached login result is still usable by comparing a server time reply against
 * its expireTime. A live cache goes to the login task's onSuccess; otherwise the task's doLogin
 * runs a fresh login.
 */
package com.zalnera.sdk.passport.auth;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.upload.ParseUtil2;

class CacheValidityListener implements IUiListener {
	final Auth auth;
	final AuthResult cache;
	final LoginTask callback;
	
	CacheValidityListener(Auth auth, AuthResult cache, LoginTask loginTask) {
		super();
		this.auth = auth;
		this.cache = cache;
		this.callback = loginTask;
	}
	
	@Override
    public void onCancel() {
        if (callback != null) callback.doLogin();
	}
	
	@Override
    public void onError(UiError error) {
        // Errors and cancellation both fall back to a network login.
        onCancel();
	}
	
	@Override
    public void onComplete(final String response) {
        // The reply is parsed and truncated: "150.9" gives 150, which with expireTime 200 reuses
        // the cache; 0 or below, or 200 and over, forces a login.
        long now = (long) ParseUtil2.parseDouble(response);
        if (now > 0 && now < cache.expireTime) {
            Logger.info("there is cache validate : ");
            if (callback != null) callback.onSuccess(cache.toString());
        } else {
            Logger.info("the cache is out of time ");
            onCancel();
        }
	}
	
	@Override
    public void onProgress(int progress, String message) {
        Logger.info("the get server time percent " + progress);
	}
}
