/*
 * Handles the reply to a verification code request on the phone binding screen. On errorCode 0 it
 * toasts the sent message and records the send under the key bound. Otherwise it toasts the
 * decoded server message. Progress is hidden on result, cancel and error.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.androidphone.ui.detail.helper.VerifyCodeRecorder;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 请求手机验证码回调
 */
class PhoneUnbindCallback extends BaseRequestCallback {

    final BoundPhoneActivity activity;

    PhoneUnbindCallback(BoundPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        activity.progressBar.setVisibility(View.GONE);
        String toastText = "";
        try {
            // A missing or non-numeric errorCode throws, and the catch shows the generic code
            // error text instead.
            if (jsonObject.getInt("errorCode") == 0) {
                toastText = activity.getString(R.string.getcode_ok);
                VerifyCodeRecorder.recordSent(activity, "bound");
            } else {
                toastText = URLDecoder.decode(jsonObject.optString("message"), "UTF-8");
            }
        } catch (Exception e) {
            toastText = activity.getString(R.string.getcode_err);
        } finally {
            // Runs in every outcome, so each reply gives one toast.
            ToastUtil.showShortMsg(activity, toastText);
        }
    }

    @Override
    public void onProgress(int msg, String detail) {
    }

    @Override
    public void onCancel() {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(UiError e) {
        super.onError(e);
        activity.progressBar.setVisibility(View.GONE);
    }
}
