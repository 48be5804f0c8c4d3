/*
 * Listener for the interactive login that MineFragment starts from an avatar or nickname tap. Only
 * a completed login refreshes the shown user info; cancel and error are only logged.
 */
package com.zalnera.androidphone.finance.c;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.auth.IAuthUiListener;

class LoginAuthListener implements IAuthUiListener {
    final MineFragment fragment;

    LoginAuthListener(MineFragment main) {
        fragment = main;
    }
    @Override
    public void onCancel() {
        LogUtils.info("fin" + " onCancel ");
    }

    @Override
    public void onComplete(AuthResult result) {
        LogUtils.info("fin" + " oncomplete");
        fragment.refreshUserInfo();
    }

    @Override
    public void onError(String error) {
        LogUtils.info("fin" + " onError " + error);
    }
}
