/*
 * One instance is attached to the code, password and phone fields. After any edit it enables the
 * next-step button only when all three are non-empty.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    InputTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Only emptiness is tested here; phone format, password length and the license are checked
        // when the button is clicked.
        if (TextUtils.isEmpty(activity.codeInput.getText())
                || TextUtils.isEmpty(activity.passwordInput.getText())
                || TextUtils.isEmpty(activity.phoneInput.getText())) {
            activity.nextStepButton.setEnabled(false);
        } else {
            activity.nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
}
