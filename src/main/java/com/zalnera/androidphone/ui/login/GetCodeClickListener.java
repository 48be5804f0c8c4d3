/*
 * Handles taps on the get-code view. Taps are ignored while a countdown runs. Otherwise the phone
 * field is checked first for emptiness and then for format, and only a valid number reaches
 * RegisterActivity.sendVerifyCode.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;

class GetCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    GetCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // A null timer means no code has been requested on this screen yet; a finished one means
        // the resend wait is over.
        if (activity.countDownTimer == null || activity.countDownTimer.isFinished()) {
            if (TextUtils.isEmpty(activity.phoneInput.getText())) {
                activity.phoneInput.requestFocus();
                ToastUtil.showShortMsg(activity.getApplicationContext(),
                    R.string.reg_hint_num);
            } else if (!activity.isPhoneValid()) {
                activity.phoneInput.requestFocus();
                ToastUtil.showShortMsg(activity.getApplicationContext(),
                    R.string.err_phone_format);
            } else {
                activity.sendVerifyCode(activity.phoneInput.getText().toString());
            }
        }
    }
}
