/*
 * Handles the reply to a phone binding request. On errorCode 0 it marks the activity bound,
 * records an analytics event, saves the bound flag and number in account preferences and leaves
 * the screen. Otherwise it shows the decoded server message. The progress bar is hidden first on
 * both the result and error paths.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 设置手机号码回调
 */
class PhoneBindCallback extends BaseRequestCallback {

    final BoundPhoneActivity activity;

    PhoneBindCallback(BoundPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        activity.progressBar.setVisibility(View.GONE);
        String toastText = "";
        try {
            // getInt throws when errorCode is missing or not numeric, and the catch then shows the
            // generic code error text.
            if (jsonObject.getInt("errorCode") == 0) {
                activity.bound = true;
                AccountUtils.recordUmengEvent(activity,"account_binding_phonenum_success");
                toastText = "绑定成功";
                AccountPreferences.setPhoneBound(activity.getApplicationContext(), true);
                // activity.phone must already hold the number that was submitted.
                AccountPreferences.setPhone(activity.getApplicationContext(), activity.phone);
                activity.onBackPressed();
            } else {
                toastText = URLDecoder.decode(jsonObject.optString("message"), "UTF-8");
            }
        } catch (Exception e) {
            toastText = activity.getString(R.string.getcode_err);
        } finally {
            // Runs in every outcome, so each reply shows exactly one toast.
            ToastUtil.showShortMsg(activity, toastText);
        }
    }

    @Override
    public void onError(UiError e) {
        super.onError(e);
        activity.progressBar.setVisibility(View.GONE);
    }
}
