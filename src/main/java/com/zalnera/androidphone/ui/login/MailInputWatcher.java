/*
 * Keeps the mail binding screen's clear and bind buttons in step with the email field after every
 * edit.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ppfinance.androidphone.R;

/**
 * 邮箱输入
 */
class MailInputWatcher implements TextWatcher {

    final BoundMailActivity activity;

    MailInputWatcher(BoundMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input hides the clear button and disables binding.
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
            activity.bindButton.setEnabled(false);
        } else {
            // Text equal to the last submitted email labels the button for resending; any other
            // text shows the system OK label.
            if(s.toString().equals(activity.email)) {
                activity.bindButton.setText(R.string.resend_email);
            } else {
                activity.bindButton.setText(android.R.string.ok);
            }
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.bindButton.setEnabled(true);
        }
    }
}
