/*
 * Enables the bind button only while both the phone field and the code field hold text.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号码输入
 */
class PhoneInputWatcher implements TextWatcher {
    final BoundPhoneActivity activity;

    PhoneInputWatcher(BoundPhoneActivity activity) {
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
        // Reads both fields instead of s, so one watcher can be attached to either input and still
        // judge the pair.
        if (activity.phoneInput.getText().length() > 0 && activity.codeInput
                .getText().length() > 0) {
            activity.bindButton.setEnabled(true);
        } else {
            activity.bindButton.setEnabled(false);
        }
    }
}
