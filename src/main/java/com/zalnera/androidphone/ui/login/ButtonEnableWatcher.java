/*
 * Shows or hides a clear button as the watched text gains or loses characters, and sets the
 * activity's login button enabled only while both the edited text and the given input field are
 * non-empty.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * <p>
 * 监听输入框的输入变化，包括是否清空文字
 * </p>
 */
class ButtonEnableWatcher implements TextWatcher {
	private View clearButton;
	private EditText input;
	final LoginActivity activity;

	public ButtonEnableWatcher(LoginActivity activity, View clearButton,
			EditText input) {
		this.activity = activity;
		this.clearButton = clearButton;
		this.input = input;
	}

	public void afterTextChanged(Editable editable) {
		// Without a clear button the watcher does nothing, so the login button keeps its current
		// state.
		if (clearButton != null) {
			// The login button needs both texts: new text here enables it only if input is also
			// non-empty, and emptying this text always disables it.
			if (editable.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
				if (input.getText().length() > 0) {
					activity.loginButton.setEnabled(true);
				} else {
					activity.loginButton.setEnabled(false);
				}
			} else {
				clearButton.setVisibility(View.GONE);
				activity.loginButton.setEnabled(false);
			}
		}
	}

	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
	}

}
