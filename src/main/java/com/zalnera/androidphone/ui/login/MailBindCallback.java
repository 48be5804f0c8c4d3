/*
 * Handles the reply to a mail binding request sent by MailBindClickListener, reaching the activity
 * through that listener. On errorCode 0 it fills the content view, switches the tip and button to
 * the resend state and marks the activity bound. Otherwise it toasts the server message. Both the
 * result and error paths first re-enable the bind button and hide the progress bar.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.auth.callback.BaseRequestCallback;
import com.zalnera.sdk.passport.UiError;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 邮箱绑定回调
 */
class MailBindCallback extends BaseRequestCallback {

    final MailBindClickListener owner;

    MailBindCallback(MailBindClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Undoes the disabled button and visible progress that MailBindClickListener.onClick set
     * before sending.
     */
    private void resetUi() {
        owner.activity.bindButton.setEnabled(true);
        owner.activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        resetUi();
        try {
            if (jsonObject.optInt("errorCode") == 0) {
                owner.activity.inflateContentView();
                owner.activity.tipsView.setText(R.string.bd_mail_tip1);
                owner.activity.bindButton.setText(R.string.resend_email);
                ToastUtil.showShortMsg(owner.activity.getApplicationContext(), "成功");
                owner.activity.bound = true;
            } else {
                // The message is URL-decoded with the platform default charset before it is shown;
                // a missing message falls back to the built-in retry text.
                String message = jsonObject.optString("message", "请求失败，请重试");
                ToastUtil.showShortMsg(owner.activity.getApplicationContext(), URLDecoder.decode(message));
            }
        } catch (Exception e) {
            LogUtils.error("devuser bound email error :" + e, e);
        }
    }

    @Override
    public void onError(UiError e) {
        super.onError(e);
        resetUi();
    }
}
