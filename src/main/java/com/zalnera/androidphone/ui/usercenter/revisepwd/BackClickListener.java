/*
 * Sends the title bar's navigation click to onBackPressed, so the back arrow also returns the
 * isDone result extra.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ResertPasswordActivity activity;

    BackClickListener(ResertPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
