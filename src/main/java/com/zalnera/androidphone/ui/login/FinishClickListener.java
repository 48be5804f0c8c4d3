/*
 * Closes the registration screen on click through RegisterActivity.finish, which also runs its
 * countdown and phone-saving bookkeeping.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    FinishClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
