/*
 * Validates the registration form on the next-step click, showing a toast and stopping at the
 * first failure. The checks run in order: phone format, empty code, whitespace-only code, empty
 * password, password length, license acceptance, network. If all pass, it clears the code
 * countdown and submits phone, password and code through RegisterActivity.submitRegistration.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;

class NextStepClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    NextStepClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Context ctx = activity.getApplicationContext();
        if (!activity.isPhoneValid()) {
            ToastUtil.showShortMsg(ctx, R.string.registry_phone_error);
            return;
        }
        if (TextUtils.isEmpty(activity.codeInput.getText())) {
            ToastUtil.showShortMsg(ctx, R.string.registry_authcode_null_hint);
            return;
        }
        // A code such as three spaces passes the empty check above but fails here; a code that
        // passes is still sent untrimmed.
        if (TextUtils.isEmpty(activity.codeInput.getText().toString().trim())) {
            ToastUtil.showShortMsg(ctx, R.string.registry_authcode_space_hint);
            return;
        }
        CharSequence psw = activity.passwordInput.getText();
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showShortMsg(ctx, R.string.registry_password_hint);
            return;
        }
        // The minimum is 6 characters: "12345" is rejected, "123456" passes.
        if(psw.length() < 6) {
            ToastUtil.showShortMsg(ctx, R.string.registry_invalid_password);
            return;
        }
        if (!activity.licenseCheckbox.isSelected()) {
            ToastUtil.showShortMsg(ctx, R.string.registry_read_license_first);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showShortMsg(ctx, R.string.network_error);
            return;
        }

        // 重置计时器
        RegisterActivity.countDownMillis = 0;

        // With countDownMillis zeroed just above, a later RegisterActivity.onCreate computes a
        // non-positive remainder and does not resume the countdown. Only the phone is trimmed; the
        // password is sent exactly as typed.
        String phone = activity.phoneInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString();
        String code = activity.codeInput.getText().toString();
        activity.submitRegistration(phone, password, code);
    }
}
