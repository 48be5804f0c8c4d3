/*
 * Runs WeChat login in two halves joined by static state. login checks wxApiId and scope,
 * registers the app and requires WeChat to be installed. It then stores appId and a weak listener
 * and sends a SendAuth request. handleResponse later takes the SendAuth.Resp and exchanges
 * resp.code through Auth.loginBy3rdPartyToken as a wx login. Because the state is static, a second
 * login before the response replaces the listener.
 */
package com.zalnera.sdk.passport.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.exception.PassportException;
import com.zalnera.sdk.passport.upload.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WeixinLogin{

    private static String appId;

    /**
     * If the listener has been collected, handleResponse drops the response without any callback.
     */
    private static WeakReference<IUiListener> listenerRef;

    public static void login(Activity activity, String wxApiId, String appId, String scope,
                             final IUiListener listener){
        // core type check, never true in the internal build
        if("internal".equalsIgnoreCase("external"))
            throw new UnsupportedOperationException("SDK不支持该操作");

        if(TextUtils.isEmpty(wxApiId) || TextUtils.isEmpty(scope)) {
            new CallbackDispatcher(listener).onInvalidParams(new Exception("mAppId or scope is null"));
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxApiId);
        api.registerApp(wxApiId);
        if(!api.isWXAppInstalled()){
            new CallbackDispatcher(listener).onSdkError(new PassportException("您还未安装微信"));
            return;
        }
        // Not checked for emptiness here; only wxApiId and scope are validated.
        WeixinLogin.appId = appId;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;

        listenerRef = new WeakReference<IUiListener>(listener);
        api.sendReq(req);
    }

    public static void handleResponse(SendAuth.Resp resp){
        // Clearing the stale reference makes later responses return early as well.
        if(listenerRef == null || listenerRef.get() == null) {
            listenerRef = null;
            return;
        }
        Logger.errorLog("jdoe WeixinAuth onActivityResult"+resp);
        // This path returns without clearing listenerRef, so a later response can still reach the
        // same listener.
        if(resp== null || TextUtils.isEmpty(resp.code)){
            listenerRef.get().onError(new UiError(-101, "没有获取到微信授权信息，请重试", ""));
            return;
        }

        Logger.errorLog("jdoe WeixinAuth Resp: "+resp.url+","+resp.country+","+resp.lang+","+resp.state);
        new Auth(PassportSDK.getContext())
                .loginBy3rdPartyToken(appId, "", resp.code, ThirdPartyType.wx.toString(), listenerRef.get());
        // Cleared after the hand-off so a repeated response is ignored.
        listenerRef = null;
    }

}
