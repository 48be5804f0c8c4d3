/*
 * Empties the email field on click; MailInputWatcher then sees empty text, hides the clear button
 * and disables binding.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 清空邮箱
 */
class MailClearClickListener implements View.OnClickListener {

    final BoundMailActivity activity;

    MailClearClickListener(BoundMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emailInput.setText("");
    }
}
