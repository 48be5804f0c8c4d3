/*
 * Adapts Tencent's QQ login callbacks to the SDK's own IUiListener. A completed QQ login yields a
 * JSON response whose access_token is passed to Auth.loginBy3rdPartyToken as a qq login, after
 * which the QQ session is logged out. Cancel is forwarded as is, and QQ errors are rewrapped as
 * UiError code -999. When the listener is null, each callback only logs.
 */
package com.zalnera.sdk.passport.auth;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.upload.Logger;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class QqAuthListener implements com.tencent.tauth.IUiListener{

    private final IUiListener listener;
    /**
     * Held weakly so this callback does not keep the context alive; once it has been collected,
     * onComplete reports "not init" instead of logging in.
     */
    private final WeakReference<Context> contextRef;
    private final String accountId;

    public QqAuthListener(Context context, String accountId, IUiListener listener){
        this.contextRef = new WeakReference<Context>(context);
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        Logger.errorLog("jdoe onCancel == > ");
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onComplete(Object response) {
        final IUiListener listener = this.listener;
        if (listener != null) {
            if (response == null){
                listener.onError(new UiError(-106,"QQ返回为空，登录失败",""));
                return;
            }
            Logger.errorLog("jdoe get QQ openId onComplete == > ");

            if(contextRef.get() == null){
                listener.onError(new UiError(-999, "Tencent SDK not init", ""));
                return;
            }

            listener.onProgress(50, "正在带你登录PPTV...");

            try {
                // A response that is not a JSONObject, or one without access_token, throws here
                // and lands in the outer catch as a -999 parse error.
                JSONObject obj = (JSONObject) response;
                String token = obj.getString("access_token");
                if(!TextUtils.isEmpty(token)){
                    new Auth(contextRef.get()).loginBy3rdPartyToken(accountId, "", token, ThirdPartyType.qq.toString(), listener);
                }else{
                    listener.onError(new UiError(-999, "QQ返回token为空", ""));
                }
                // Runs whether or not the token was empty, and its failure is only logged, so the
                // listener never gets a second error from logout.
                try{
                    Tencent.createInstance(token, contextRef.get()).logout(contextRef.get());
                }catch (Exception e){
                    Logger.logException("jdoe logout error:" + e, e);
                }
            } catch (Exception e) {
                listener.onError(new UiError(-999, "QQ 返回数据解析失败", e.getMessage()));
            }
        }
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
        Logger.errorLog("jdoe onError == > " + error.errorMessage);
        if (listener != null) {
            // The QQ code and message are joined into one message, e.g. code 5 and message "x"
            // give "5:x", and the SDK code is always -999.
            listener.onError(new UiError(-999, error.errorCode + ":"+error.errorMessage, error.errorDetail));
        }
    }
}
