/*
 * Handles the server reply to the phone registration request. On errorCode "0" it stores the
 * password and starts the automatic login; otherwise it hides the progress overlay. Either way a
 * toast shows the outcome, and nothing happens if RegisterActivity is already finishing.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 注册结果回调
 *
 */
class RegisterCallback extends BaseRequestCallback {

    final RegisterActivity activity;
    final String password;
    final String phone;

    RegisterCallback(RegisterActivity activity, Context context, String password, String phone) {
        super(context);
        this.activity = activity;
        this.password = password;
        this.phone = phone;
    }

    @Override
    public void onJsonResult(JSONObject jb) {
        if (!activity.isFinishing()) {
            String message = "";
            try {
                // A missing errorCode reads as an empty string, which counts as failure.
                if ("0".equals(jb.optString("errorCode", ""))) {
                    message = activity.getString(R.string.registry_success);
                    AccountPreferences.putPassword(activity, password);
                    // The progress overlay stays visible because the login that follows keeps
                    // using it; LoginCallback hides it.
                    activity.loginWithPassword(phone, password);
                } else {
                    // The server message arrives URL-encoded and is decoded as UTF-8; a missing
                    // message gives an empty toast.
                    message = URLDecoder.decode(
                            jb.optString("message", ""), "UTF-8");
                    activity.progressLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.error(e + "", e);
                // Any exception, including one from decoding, replaces the message with the
                // generic failure text.
                message = activity.getString(R.string.registry_failure);
            } finally {
                // Runs on every path, so each reply shows exactly one toast.
                ToastUtil.showShortMsg(activity, message);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (!activity.isFinishing()) {
            activity.progressLayout.setVisibility(View.GONE);
            super.onError(uiError);
        }
    }
}
