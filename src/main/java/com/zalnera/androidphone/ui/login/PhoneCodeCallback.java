/*
 * Handles the reply to a phone code check. On errorCode 0 it locks and greys the get-code button
 * and starts a 60-second countdown that unlocks it. It then shows progress and has the activity
 * request the verification code. Otherwise it shows the already-registered message.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;

import org.json.JSONObject;

/**
 * 发送手机验证码回调
 */
class PhoneCodeCallback extends BaseRequestCallback {

    final BoundPhoneActivity activity;

    PhoneCodeCallback(BoundPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {

        try {
            if (jsonObject.optInt("errorCode") == 0) {
                activity.getCodeButton.setClickable(false);
                activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.detail_light_gray));
                // 60 000 ms in total with a tick every 1000 ms, giving about sixty label updates.
                new PhoneCodeCountDownTimer(this,
                        60 * 1000, 1000).start();
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.requestVerifyCode();
            } else {
                ToastUtil.showShortMsg(activity, R.string.phone_has_been_registered);
            }
        } catch (Exception e) {
            LogUtils.error("devuser bound email error :" + e, e);
        }
    }
}
