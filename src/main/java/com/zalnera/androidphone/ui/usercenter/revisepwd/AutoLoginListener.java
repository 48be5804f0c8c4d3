/*
 * Closes the password screen after the automatic re-login that follows a successful change. Error,
 * completion and cancel all call onBackPressed on the owning activity, which returns the
 * passwordChanged result to the caller.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.auth.IAuthUiListener;

class AutoLoginListener implements IAuthUiListener {

    final ModifyPasswordCallback modifyCallback;
    AutoLoginListener(ModifyPasswordCallback modifyCallback) {
        this.modifyCallback = modifyCallback;
    }

    @Override
    public void onError(String msg) {
        modifyCallback.activity.onBackPressed();
    }

    @Override
    public void onComplete(AuthResult authResult) {
        modifyCallback.activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        modifyCallback.activity.onBackPressed();
    }

}
