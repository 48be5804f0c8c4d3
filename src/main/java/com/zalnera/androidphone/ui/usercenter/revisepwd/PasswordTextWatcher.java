/*
 * Shared by the password, confirm and code fields, and refreshes the form after any edit. It
 * updates the strength icon and shows the clear icon only while the confirm field has text. It
 * enables the commit button only when all three fields are non-empty.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {

    final ResertPasswordActivity activity;
    PasswordTextWatcher(ResertPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        activity.updateStrengthIcon();
        if (TextUtils.isEmpty(activity.confirmEdit.getText())) {
            activity.clearConfirmIcon.setVisibility(View.GONE);
        } else {
            activity.clearConfirmIcon.setVisibility(View.VISIBLE);
        }

        // Only emptiness is checked here; the strength and matching rules are checked later by
        // isPasswordValid, when the user submits.
        if (TextUtils.isEmpty(activity.passwordEdit.getText())
                || TextUtils.isEmpty(activity.confirmEdit.getText())
                || TextUtils.isEmpty(activity.codeEdit.getText())) {
            activity.commitButton.setEnabled(false);
        } else {
            activity.commitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
