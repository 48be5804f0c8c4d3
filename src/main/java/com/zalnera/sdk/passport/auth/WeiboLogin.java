/*
 * Starts Weibo SSO authorization and keeps the SsoHandler, so the host's onActivityResult can be
 * forwarded through handleActivityResult. The authorization outcome goes to a
 * WeiboLoginAuthListener that wraps the caller's listener.
 */
package com.zalnera.sdk.passport.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博登陆类
 */
public class WeiboLogin {

    public WeiboLogin(){

    }

    /**
     * Stays null until login runs with a non-null listener, and activity results before that are
     * ignored.
     */
    private SsoHandler ssoHandler = null;

    /**
     * 调用微博登陆的时候需要，实际上，是当授权信息被取回时，执行回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if(ssoHandler!= null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    public void login(Activity activity, String appId, String accountId, String scope,
                      final IUiListener listener){
        // core type check, never true in the internal build
        if("internal".equalsIgnoreCase("external"))
            throw new UnsupportedOperationException("SDK不支持该操作");

        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            new CallbackDispatcher(listener).onInvalidParams(new Exception("appId or scope is null"));
            return;
        }

        // With a null listener nothing is launched and any earlier handler is kept.
        if (listener != null) {
            AuthInfo mAuthInfo = new AuthInfo(activity, appId,
                    "https://api.weibo.com/oauth2/default.html", scope);
            // Replaces the previous handler, so only the latest login receives forwarded results.
            ssoHandler = new SsoHandler(activity, mAuthInfo);
            ssoHandler.authorize(new WeiboLoginAuthListener(activity, accountId, listener));
        }

    }

}
