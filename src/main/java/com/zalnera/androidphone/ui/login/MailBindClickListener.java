/*
 * When the bind button is tapped, checks the typed email and, if it is present and shaped like an
 * address, disables the button and shows progress. It then sends a binding request with the stored
 * username, login token, password and previous email. MailBindCallback restores the button when
 * the reply arrives.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.sdk.passport.auth.UserInfo;

/**
 * 绑定邮箱和重发邮箱回调
 */
class MailBindClickListener implements View.OnClickListener {

    final BoundMailActivity activity;

    MailBindClickListener(BoundMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored before validation, so MailInputWatcher compares later edits against this text
        // even when the check below rejects it.
        activity.email = activity.emailInput.getText().toString();
        if (TextUtils.isEmpty(activity.email)) {
            ToastUtil.showShortMsg(activity.getApplicationContext(), R.string.err_no_mail);
        } else if (!activity.email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            ToastUtil.showShortMsg(activity.getApplicationContext(), R.string.err_mail_format);
        } else {
            activity.bindButton.setEnabled(false);
            String username = AccountPreferences.getUsername(activity.getApplicationContext());
            String loginToken = AccountPreferences.getLoginToken(activity.getApplicationContext());
            String pwd = AccountPreferences.getPassword(activity.getApplicationContext());
            String newEmail = activity.email;
            String oldEmail = AccountPreferences.getMail(activity.getApplicationContext());
            activity.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            new UserInfo(activity).bindingEmail(username, loginToken, pwd, newEmail, oldEmail, new MailBindCallback(this, activity.getApplicationContext()));
        }
    }
}
