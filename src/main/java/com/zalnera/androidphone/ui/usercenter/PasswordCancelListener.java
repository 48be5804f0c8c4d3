/*
 * Dismisses the password dialog when cancel is tapped, without calling the dialog's clickListener,
 * so no positive action runs.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

class PasswordCancelListener implements View.OnClickListener {
 
	final PasswordInputDialog owner;
	
	PasswordCancelListener(PasswordInputDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
