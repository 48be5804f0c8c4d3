/*
 * Click handler that opens the registration edit screen's gender picker; the activity does all the
 * work.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 选择性别的回调函数
 */
class RegisterInfoPickClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoPickClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGenderPicker();
    }
}
