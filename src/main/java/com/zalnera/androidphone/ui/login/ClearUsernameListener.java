/*
 * Empties the activity's username field when clicked and puts focus back into it for new input.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class ClearUsernameListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	ClearUsernameListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.usernameField.setText("");
		activity.usernameField.requestFocus();

	}
}
