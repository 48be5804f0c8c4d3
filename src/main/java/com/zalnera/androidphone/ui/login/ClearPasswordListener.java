/*
 * Empties the activity's password field when clicked and moves focus back to it so the user can
 * retype.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class ClearPasswordListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	ClearPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.passwordField.setText("");
		activity.passwordField.requestFocus();
	}
}
