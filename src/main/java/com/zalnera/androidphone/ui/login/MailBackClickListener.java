/*
 * Click handler that runs the mail binding activity's back-press handling, so the on-screen back
 * control acts like the system back key.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 返回按钮点击回调
 */
class MailBackClickListener implements View.OnClickListener {

    final BoundMailActivity activity;

    MailBackClickListener(BoundMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
