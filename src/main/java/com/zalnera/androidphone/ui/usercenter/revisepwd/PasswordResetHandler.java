/*
 * Main-thread Handler that applies password-screen results carried in Message objects, keyed by
 * msg.what. Code 0 shows a CaptchaData image and keeps its token. Code 1 resets the get-code view
 * after a captcha failure. Code 2 handles a PasswordResponse. These cases update the same activity
 * fields as CaptchaLoadListener and ModifyPasswordCallback.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.CaptchaData;
import com.zalnera.android.data.model.passport.PasswordResponse;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;

class PasswordResetHandler extends Handler {

    final ResertPasswordActivity activity;
    PasswordResetHandler(ResertPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj instanceof CaptchaData) {
                    activity.showCaptcha((CaptchaData) msg.obj);
                    activity.captchaToken = ((CaptchaData) msg.obj).getToken();
                }
                break;
            case 1:
                activity.getCodeView.setText(R.string.get_vertify);
                activity.getCodeView.setBackgroundDrawable(null);
                activity.captchaToken = "";
                break;
            case 2:
                if (msg.obj != null && msg.obj instanceof PasswordResponse) {
                    PasswordResponse rsp = (PasswordResponse) msg.obj;
                    ToastUtil.showShortMsg(activity, rsp.message);
                    // A code of "0" means success, handled as in ModifyPasswordCallback: the
                    // password is stored and auto-login starts with PasswordAutoLoginCallback. Any
                    // other code hides the progress layout and fetches a new captcha.
                    if (rsp.code.equals("0")) {
                        activity.passwordChanged = true;
                        String passwor = activity.passwordEdit.getText().toString();
                        AccountPreferences.putPassword(activity, passwor);
                        PPTVAuth.autoLogin(activity.getApplicationContext(),
                                new PasswordAutoLoginCallback(this));
                    } else {
                        activity.progressLayout.setVisibility(View.GONE);
                        activity.requestCaptcha();
                    }
                } else {
                    // A missing object, or one that is not a PasswordResponse, only shows a
                    // generic failure toast.
                    ToastUtil.showShortMsg(activity, "修改密码失败，请重试");
                }
                break;
            default:
                break;
        }
    }
}
