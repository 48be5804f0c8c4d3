/*
 * Builds and sends a third-party account login, where the appType string picks one of two
 * endpoints and the fields that carry the third-party credential. Recognized types send the user
 * id and code in plain form; any other type sends code and type encrypted with a random index.
 * start and doLogin are the same request, and onSuccess forwards a result string to the listener.
 */
package com.zalnera.sdk.passport.auth;

import android.os.Bundle;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.crypto.Crypto;
import com.zalnera.sdk.passport.exception.PassportException;
import com.zalnera.sdk.passport.upload.Logger;
import com.zalnera.sdk.passport.upload.RequestHelper;

import java.util.Random;

class ThirdPartyLoginTask implements LoginTask {
	final Auth auth;
	final IUiListener listener;
	
	final String appId;
	final String appType;
	final String userId;
	final String thirdPartyCode;
	final String cacheKey;
	
	ThirdPartyLoginTask(Auth auth, IUiListener listener, String appId,
			String appType, String userId, String thirdPartyCode,
			String cacheKey) {
		super();
		this.auth = auth;
		this.listener = listener;
		this.appId = appId;
		this.appType = appType;
		this.userId = userId;
		this.thirdPartyCode = thirdPartyCode;
		this.cacheKey = cacheKey;
	}
	
	@Override
    public void start() {
        doLogin();
    }
	
	@Override
    public void onSuccess(String jsonString) {
        Logger.errorLog("loginBy3rdPartyToken success from local : ");
        if (listener != null) {
            listener.onComplete(jsonString);
        }
	}
	
	@Override
    public void doLogin() {
        Bundle params = RequestHelper.createParams(auth.context);

        params.putString("appid", appId);
        
        params.putString("apptype", appType);

        try {
            ThirdPartyType type = null;
            try {
                // valueOf is case-sensitive, so "QQ" or an unknown name becomes other; a null
                // appType throws NullPointerException, which the outer catch reports as an SDK
                // error.
                type = ThirdPartyType.valueOf(appType);
            } catch (IllegalArgumentException e) {
                type = ThirdPartyType.other;
            }
            String urlString = "https://api.accounts.example/thirdPartyLoginApi.do";
            switch(type) {
            case alipay:
            case qq:
            case qqtw:
            case renren:
            case sina:
            case suning:
            case taobao:
            case wx:
                params.putString("userid", userId);
                // Only sina sends the credential as acctoken; the other listed types use code.
                if (type == ThirdPartyType.sina) {
                    params.putString("acctoken", thirdPartyCode);
                } else {
                    params.putString("code", thirdPartyCode);
                }
                break;
            default:
                urlString = "https://api.accounts.example/v3/login/mobile_thirdparty.do";
                // nextInt(10) + 1 gives 1 to 10, and the same index is sent alongside in the index
                // field.
                int index = (new Random()).nextInt(10) + 1;
                try {
                    params.putString("infovalue", Crypto.encrypt(String.format("%s&%s", thirdPartyCode, appType), index));
                } catch (Exception e) {
                    Logger.logException("requestAuth third des error : ", e);
                }
                // Zero-padded to two digits: 3 becomes "03", 10 stays "10".
                params.putString("index", index < 10 ? "0" + index : "10");
            }

            auth.requestLogin(urlString, params, cacheKey, false, listener);
        } catch (Exception e) {
            // Any exception while building or sending becomes an SDK error carrying its message.
            new CallbackDispatcher(listener).onSdkError(new PassportException(e.getMessage()));
        }
	}
}
