/*
 * Closes the personal detail screen when the clicked view is tapped, by calling finish on the
 * owning activity.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final PersonalDetailActivity owner;

	BackClickListener(PersonalDetailActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
