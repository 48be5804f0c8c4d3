/*
 * Starts a QQ server-side login and routes its result through QqAuthListener. login checks appId
 * and scope, creates the Tencent instance on the application context, confirms by reflection that
 * loginServerSide exists, then launches it from an Activity or a support Fragment. The host must
 * pass the returned Intent to handleResult, which builds a fresh QqAuthListener from PassportSDK's
 * context and the appId saved by login.
 */
package com.zalnera.sdk.passport.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.base.CallbackDispatcher;
import com.zalnera.sdk.passport.exception.PassportException;
import com.tencent.tauth.Tencent;

/**
 * QQ登陆类
 */
public class QqLogin {

    /**
     * Set only after every check in login passes, so it stays null if login failed early or was
     * never called.
     */
    private String appId;

    public QqLogin(){

    }

    public void login(Context context, String appId, String accountId, String scope,
                      Object activity, final IUiListener listener){
        // core type check, never true in the internal build
        if("internal".equalsIgnoreCase("external"))
            throw new UnsupportedOperationException("SDK不支持该操作");

        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            new CallbackDispatcher(listener).onInvalidParams(new Exception("appId or scope is null"));
            return;
        }

        Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
        if(mTencent == null) {
            new CallbackDispatcher(listener).onSdkError(new PassportException("init QQ sdk error"));
            return;
        }

        // older QQ SDKs have no server side login
        try {
            // The lookup only tests for the method; on a QQ SDK without it, the error is sent and
            // appId is left unchanged.
            Tencent.class.getDeclaredMethod("loginServerSide", Activity.class, String.class, com.tencent.tauth.IUiListener.class);
        } catch (NoSuchMethodException e) {
            new CallbackDispatcher(listener).onSdkError(new PassportException("您使用的QQ SDK 版本较低，请集成高版本的QQ SDK"));
            return;
        }
        this.appId = appId;
        // A host that is neither an Activity nor a Fragment launches nothing, and the listener
        // gets no callback at all.
        if(activity instanceof Activity)
            mTencent.loginServerSide((Activity)activity, scope, new QqAuthListener(context, accountId, listener));
        else if(activity instanceof Fragment)
            mTencent.loginServerSide((Fragment) activity, scope, new QqAuthListener(context, accountId, listener));

    }

    public void handleResult(Intent intent, IUiListener listener){
        Tencent.handleResultData(intent, new QqAuthListener(PassportSDK.getContext(), appId, listener));
    }

}
