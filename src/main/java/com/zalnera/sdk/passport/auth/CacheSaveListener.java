/*
 * Handles a login HTTP reply by decrypting the body when flagged, parsing it into an AuthResult,
 * storing the body under the cache key when login succeeded, then passing the parsed result as a
 * JSON string to the wrapped callback. Parse failures and other exceptions go to separate error
 * handlers.
 */
package com.zalnera.sdk.passport.auth;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.crypto.Crypto;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.Logger;

import org.json.JSONException;

/**
 * 处理登录响应：按需解密并解析，成功时写入本地缓存后再回调
 */

class CacheSaveListener extends CallbackDispatcher {
	final Auth auth;
	final boolean encrypted;
	final String cacheKey;
	
	CacheSaveListener(Auth auth, IUiListener callback, boolean encrypted, String cacheKey) {
		super(callback);
		this.auth = auth;
		this.encrypted = encrypted;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public void onSuccess(HttpResponse response) {
		try {
            String content = response.content;
            if (encrypted) {
                content = Crypto.decrypt(content, 2);
            }
            AuthResult authResult = Auth.parseLoginResponse(content);
            // Only errorCode 0 is cached, and what is stored is the decrypted server body, not the
            // re-serialized result.
            if (authResult.errorCode == 0) {
                Logger.info( "save cache to local starage =>");
                auth.saveAuthInfoToStorage(auth.context, cacheKey, content);
            }

            // Failed logins also reach onSuccess, carrying their non-zero errorCode.
            super.onSuccess(new HttpResponse(authResult.toString()));
        } catch (JSONException e) {
            onJsonError(e);
        } catch (Exception e) {
            onUnknownError(e);
        }
	}
}
