/*
 * Opens the mail binding screen when the user confirms the dialog; any other button does nothing
 * here.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.androidphone.ui.login.BoundMailActivity;

class BoundMailDialogListener implements DialogInterface.OnClickListener {
	
	final PersonalDetailActivity owner;

	BoundMailDialogListener(PersonalDetailActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(owner, BoundMailActivity.class);
			// The request code lets the activity's onActivityResult recognise the reply coming
			// from the mail binding screen.
			owner.startActivityForResult(intent, 34949);
		}
	}

}
