/*
 * Closes the phone binding screen by running the activity's back-press handling when the back
 * control is tapped.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 关闭手机绑定窗口
 */
class PhoneBackClickListener implements View.OnClickListener {
    final BoundPhoneActivity activity;

    PhoneBackClickListener(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
