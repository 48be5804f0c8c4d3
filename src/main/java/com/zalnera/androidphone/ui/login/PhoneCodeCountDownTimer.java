/*
 * Drives the get-code button during the resend wait, reaching the activity through the
 * PhoneCodeCallback that started it; each tick shows the sent label with the remaining seconds.
 */
package com.zalnera.androidphone.ui.login;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.ppfinance.androidphone.R;

/**
 * 验证码重发倒计时
 */
class PhoneCodeCountDownTimer extends CountDownTimer {

    final PhoneCodeCallback owner;
    PhoneCodeCountDownTimer(PhoneCodeCallback owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division, so 59500 ms left shows (59).
        owner.activity.getCodeButton.setText(owner.activity.getString(R.string.code_has_sent) + " (" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        // Undoes the lock and grey text set by PhoneCodeCallback.
        owner.activity.getCodeButton.setClickable(true);
        owner.activity.getCodeButton.setText(owner.activity.getString(R.string.get_code));
        owner.activity.getCodeButton.setTextColor(owner.activity.getResources().getColor(R.color.detail_blue));
    }
}
