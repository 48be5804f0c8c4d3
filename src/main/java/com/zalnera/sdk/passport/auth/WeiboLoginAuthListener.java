/*
 * Turns Weibo SDK auth callbacks into passport listener calls. Cancel passes straight through, and
 * SDK exceptions become -999 errors that carry the stack text. A completed auth reports progress
 * 50 and then hands the uid and token to Auth's third-party login, which reports the final outcome
 * to the same listener.
 */
package com.zalnera.sdk.passport.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.upload.Logger;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class WeiboLoginAuthListener implements WeiboAuthListener {

    private final IUiListener listener;
    private final String accountId;
    /**
     * Held weakly so a pending auth does not keep the caller's context alive; once the context is
     * collected, success is reported as a failure.
     */
    private final WeakReference<Context> contextRef;


    public WeiboLoginAuthListener(Context context, String accountId, IUiListener listener){
        this.listener = listener;
        this.accountId = accountId;
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Unlike the QQ listener, this class has no null check, so every callback here assumes a
     * non-null listener.
     */
    public void notifyFailure(Throwable exc){
        // The message can be null for exceptions created without one, and detail gets the stack
        // text from CallbackDispatcher.
        listener.onError(new UiError(-999, exc.getMessage(), CallbackDispatcher.getStackTraceText(exc)));
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onComplete(Bundle bundle) {
        // A collected context is reported with the same empty-response error as a null bundle.
        if(bundle == null || contextRef.get() == null) {
            listener.onError(new UiError(-106, "微博返回为空，登录失败", ""));
            return;
        }

        Logger.errorLog("jdoe == > sina login success = > ");
        listener.onProgress(50,"正在带你登录PPTV...");

        try {
            String token = bundle.getString("access_token");
            String uid = bundle.getString("uid");
            // Both token and uid are required; the bundle text is attached to the error to show
            // which one was missing.
            if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)){
                // Passes the type as its enum name and reuses the listener, so the caller's
                // onComplete comes from Auth, not from here.
                new Auth(contextRef.get()).loginBy3rdPartyToken(accountId, uid, token, ThirdPartyType.sina.toString(), listener);
            }else {
                listener.onError(new UiError(-999, "微博返回uid或token为空", ""+bundle));
            }

        } catch (Exception e) {
            // Covers failures while reading the bundle or starting the login, with the exception
            // message placed in detail.
            listener.onError(new UiError(-999, "微博 返回数据解析失败", e.getMessage()));
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        notifyFailure(exception);
    }
}
