/*
 * Receives the result of a captcha request made by requestCaptcha and updates the password screen.
 * On success it shows the image and keeps the token in captchaToken for the later submit. On
 * failure it restores the get-code text and clears the token. Both paths hide the progress layout
 * and ignore results that arrive once the activity is finishing.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.callback.ImageCodeCallback;
import com.zalnera.android.data.model.CaptchaData;
import com.zalnera.android.util.LogUtils;

class CaptchaLoadListener implements ImageCodeCallback {

    final ResertPasswordActivity activity;

    CaptchaLoadListener(ResertPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CaptchaData captchaData) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressLayout.setVisibility(View.GONE);
        activity.showCaptcha(captchaData);
        activity.captchaToken = captchaData.getToken();
    }

    @Override
    public void onFailure(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressLayout.setVisibility(View.GONE);
        LogUtils.error("get ImgCode fail -->" + msg);
        activity.getCodeView.setText(R.string.get_vertify);
        activity.getCodeView.setBackgroundDrawable(null);
        // An empty token means the next submit sends no captcha token until a new captcha loads.
        activity.captchaToken = "";
    }
}
