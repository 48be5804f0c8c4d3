/*
 * Handles the reply to a registration code request. On errorCode 0 it toasts the sent message,
 * records the send under the key bound, starts the activity's countdown and greys the get-code
 * view. Otherwise it toasts the decoded server message. Replies are ignored once the activity is
 * finishing.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.androidphone.ui.detail.helper.VerifyCodeRecorder;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 注册获取验证码的回调函数
 */
class RegisterResponseHandler extends BaseRequestCallback {

    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        if(activity.isFinishing()) {
            return ;
        }
        String toastText = "";
        try {
            // Comparing strings with an empty default makes a missing errorCode count as failure
            // instead of throwing.
            if ("0".equals(jsonObject.optString("errorCode", ""))) {
                toastText = activity.getString(R.string.getcode_ok);
                VerifyCodeRecorder.recordSent(activity, "bound");

                activity.startCountDown();
                activity.getCodeView.setEnabled(true);
                activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.detail_light_gray));
            } else {
                toastText = URLDecoder.decode(jsonObject.optString("message", ""), "UTF-8");
            }

        } catch (Exception e) {
            LogUtils.error(e + "", e);
            toastText = "解析错误";
        } finally {
            // Re-enables the get-code view in every outcome, parse errors included, and shows one
            // toast per reply.
            activity.getCodeView.setEnabled(true);
            ToastUtil.showShortMsg(activity, toastText);
        }
    }
}
