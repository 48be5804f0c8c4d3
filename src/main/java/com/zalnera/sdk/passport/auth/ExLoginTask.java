/*
 * Login task that posts a caller-built parameter bundle to a fixed login endpoint through
 * Auth.requestLogin and forwards a result string unchanged to the listener's onComplete.
 */
package com.zalnera.sdk.passport.auth;

import android.os.Bundle;

import com.zalnera.sdk.passport.IUiListener;

class ExLoginTask implements LoginTask {
	final Auth auth;
	final IUiListener listener;
	final Bundle bundle;
	final String cacheKey;
	
	ExLoginTask(Auth auth, IUiListener listener, Bundle bundle, String cacheKey) {
		super();
		this.auth = auth;
		this.listener = listener;
		this.bundle = bundle;
		this.cacheKey = cacheKey;
	}
	
	@Override
    public void start() {
        doLogin();
    }
	
	@Override
    public void doLogin() {
        // start and doLogin send the same request, so a retry through doLogin reuses the same
        // bundle.
        auth.requestLogin("https://api.accounts.example/v3/login/ex_login.do", bundle, cacheKey, true, listener);
		
	}
	
	@Override
    public void onSuccess(String jsonString) {
        if (listener != null) {
            listener.onComplete(jsonString);
        }
	}
}
