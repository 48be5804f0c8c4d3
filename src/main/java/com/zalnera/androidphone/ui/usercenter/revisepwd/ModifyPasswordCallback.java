/*
 * Handles the server reply to a password update sent by submitNewPassword. A JSON reply with
 * errorCode 0 shows success, sets passwordChanged, stores the new password and starts an
 * auto-login whose AutoLoginListener closes the screen. Any other code, a JSON exception or a
 * request error logs the problem, shows a retry toast and fetches a fresh captcha. Replies that
 * arrive after the activity starts finishing are dropped.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

class ModifyPasswordCallback extends BaseRequestCallback {

    final ResertPasswordActivity activity;
    ModifyPasswordCallback(ResertPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject response) {
        if (activity.isFinishing()) {
            return;
        }

        try {
            if (response.getInt("errorCode") == 0) {
                ToastUtil.showShortMsg(activity, R.string.modify_password_success);
                activity.passwordChanged = true;
                // The stored password comes from passwordEdit; isPasswordValid already required it
                // to equal confirmEdit, which is the value sent to the server.
                String passwor = activity.passwordEdit.getText().toString();
                AccountPreferences.putPassword(activity, passwor);
                PPTVAuth.autoLogin(activity.getApplicationContext(), new AutoLoginListener(this));
            } else {
                LogUtils.error("modify password fail --> "
                        + URLDecoder.decode(response.optString("message")));
                ToastUtil.showShortMsg(activity, "修改失败，请重试");
                // A new captcha is requested after each failure, so the next attempt has a fresh
                // image and token.
                activity.requestCaptcha();
            }
        } catch (Exception e) {
            ToastUtil.showShortMsg(activity, "修改失败，请重试");
            activity.requestCaptcha();
        } finally {
            // The finally block hides the progress layout on every outcome, including the success
            // path that goes on into auto-login.
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onError(UiError uiError) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressLayout.setVisibility(View.GONE);
        LogUtils.error("modify password fail --> " + URLDecoder.decode(uiError.message));
        ToastUtil.showShortMsg(activity, "修改失败，请重试");
        activity.requestCaptcha();
    }
}
