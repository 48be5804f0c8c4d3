/*
 * Receives the result of a login started from the bind-phone flow and, only when it succeeded with
 * non-null data, passes the stored context and callback to UiHelper.handleLoginSuccess; failures
 * and their messages are ignored.
 */
package com.zalnera.androidphone.ui.bindphone;

import android.content.Context;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.ui.login.ResultCallback;

/**
 * 登录回调
 */
final class BindPhoneLoginCallback implements ResultCallback<AuthResult> {
    final Context context;
    final ActionCallback callback;

    BindPhoneLoginCallback(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg, AuthResult data) {
        if (success && data != null) {
            // 登录成功
            UiHelper.handleLoginSuccess(context, callback);
        }
    }
}
