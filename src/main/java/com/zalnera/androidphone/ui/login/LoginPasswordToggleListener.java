/*
 * Click handler bound to one login screen: each tap flips the password field's transformation
 * method and its icon, redraws the field and puts the cursor back at the end.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;

/**
 * Toggles the password field between masked and plain text and swaps the eye icon to match.
 */
class LoginPasswordToggleListener implements View.OnClickListener {
	/**
	 * Screen whose passwordField and passwordToggle are read on every click, so both must exist
	 * before the first tap.
	 */
	final LoginActivity activity;

	LoginPasswordToggleListener(LoginActivity activity) {

		this.activity = activity;
	}

	public void onClick(View v) {

		// The field counts as masked only while a PasswordTransformationMethod is set. Any other
		// method is treated as visible.
		if (activity.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {

			// HideReturnsTransformationMethod shows the characters, and the show icon marks this
			// plain state.
			activity.passwordField
					.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			activity.passwordToggle.setImageResource(R.drawable.password_show);
		} else {
			activity.passwordField
					.setTransformationMethod(PasswordTransformationMethod.getInstance());

			activity.passwordToggle
					.setImageResource(R.drawable.password_hidden);

		}

		// Requests a redraw so the new masking appears at once; postInvalidate may be called from
		// any thread.
		activity.passwordField.postInvalidate();

		// Changing the transformation method can move the cursor, so it is put back at the end of
		// the text. Failures are only logged.
		try {
			Editable etext = activity.passwordField.getText();
			if (etext != null) {
				Selection.setSelection(etext, etext.length());
			}

		} catch (Exception ex) {
			LogUtils.error("jdoe " + ex, ex);
		}
	}
}
