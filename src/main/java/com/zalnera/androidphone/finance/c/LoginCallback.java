/*
 * Callback for MineFragment's user-info load. Success and error both call refreshUserInfo, so the
 * view is redrawn from whatever AccountPreferences holds either way.
 */
package com.zalnera.androidphone.finance.c;

import android.content.Context;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;

class LoginCallback extends BaseLoginListener {
    final MineFragment fragment;

    LoginCallback(MineFragment main, Context context) {
        super(context);
        fragment = main;
    }

    @Override
    public void onLoginSuccess(AuthResult result) {
        fragment.refreshUserInfo();
    }

    @Override
    public void onLoginError(String msg) {
        fragment.refreshUserInfo();
    }
}
