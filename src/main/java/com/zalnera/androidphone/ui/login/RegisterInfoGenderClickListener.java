/*
 * Click handler that opens the registration edit screen's birthday picker; the activity does all
 * the work.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 选择时间的回调函数
 */
class RegisterInfoGenderClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoGenderClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBirthdayPicker();
    }
}
