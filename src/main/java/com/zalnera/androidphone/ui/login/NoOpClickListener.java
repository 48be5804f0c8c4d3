/*
 * Swallows clicks; installed on the progress overlay so taps during a request do not reach the
 * views behind it.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    NoOpClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
