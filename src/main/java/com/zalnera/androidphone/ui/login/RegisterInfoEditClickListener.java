package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * 资料编辑点击回调函数
 */
class RegisterInfoEditClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    /**
     * Hands the avatar click straight to the activity's photo pick menu.
     */
    RegisterInfoEditClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPickMenu();
    }
}
