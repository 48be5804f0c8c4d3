/*
 * Click handler that ends profile editing through the activity's finishEditing, the same call
 * ProfileUpdateListener makes after a save.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 完成编辑点击回调函数
 */
class RegisterInfoSubmitClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoSubmitClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishEditing();
    }
}
