/*
 * Routes any click on the attached view to openUserLevel on the owning view; which view was
 * clicked is not used.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

class UserLevelClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;

	UserLevelClickListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openUserLevel();
	}
}
