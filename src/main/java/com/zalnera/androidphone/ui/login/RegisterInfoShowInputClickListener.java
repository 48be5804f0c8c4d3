/*
 * Enters nickname editing. It swaps the display layout for the edit layout, focuses the nickname
 * input and opens the soft keyboard for it.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnera.androidphone.emotion.util.KeyboardUtil;

/**
 * 显示输入框
 */
class RegisterInfoShowInputClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoShowInputClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nickNameLayout.setVisibility(View.GONE);
        activity.nickNameEditLayout.setVisibility(View.VISIBLE);
        // Focus is requested first so the keyboard opens for the field that will take the typing.
        activity.nickNameInput.requestFocus();
        KeyboardUtil.showSoftInput((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE), activity.nickNameInput);
    }
}
