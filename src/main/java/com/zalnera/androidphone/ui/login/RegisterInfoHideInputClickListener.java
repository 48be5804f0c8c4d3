/*
 * Leaves nickname editing. It copies the typed nickname into the display text, swaps the edit
 * layout back to the display layout and hides the soft keyboard.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnera.androidphone.emotion.util.KeyboardUtil;

/**
 * 隐藏输入框
 */
class RegisterInfoHideInputClickListener implements View.OnClickListener {

    final RegisterInfoEditActivity activity;

    RegisterInfoHideInputClickListener(RegisterInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RegisterInfoSaveClickListener reads the display text, not the input, so this copy is
        // what gets saved.
        activity.nickNameText.setText(activity.nickNameInput.getText());
        activity.nickNameLayout.setVisibility(View.VISIBLE);
        activity.nickNameEditLayout.setVisibility(View.GONE);
        KeyboardUtil.hideSoftInput((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE), activity.nickNameInput);
    }
}
