/*
 * Receives the outcome of the automatic login that follows registration. Success opens
 * RegisterInfoEditActivity with request code 402, and an error returns straight to the caller
 * through returnLoginResult. Both paths first hide the progress overlay, and neither does anything
 * if the activity is finishing.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;

class LoginCallback extends BaseLoginListener {

    final RegisterActivity activity;

    LoginCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * 登陆注册成功
     */
    @Override
    public void onLoginSuccess(AuthResult result) {
        if (!activity.isFinishing()) {
            activity.progressLayout.setVisibility(View.GONE);

            Intent editIntent = new Intent(activity, RegisterInfoEditActivity.class);
            if(activity.getIntent().getExtras() != null) {
                // Forwards the caller's extras, such as extra_go_to_user_info_page, so options
                // given to the registration screen reach the profile editor.
                editIntent.putExtras(activity.getIntent().getExtras());
            }

            // 402 is matched in RegisterActivity.onActivityResult, which completes registration
            // whatever result code the editor returns.
            activity.startActivityForResult(editIntent, 402);
        }
    }

    /**
     * 登陆注册错误
     */
    @Override
    public void onLoginError(String errorMsg) {
        if (!activity.isFinishing()) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.returnLoginResult();
        }
    }
}
