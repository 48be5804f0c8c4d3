/*
 * On a tap, opens the profile for the user name and nickname captured at construction, but only
 * when the owner's checkLogin returns true.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
	
	final UserBaseInfoView owner;
	final UserInfo2 info;
	
	ProfileClickListener(UserBaseInfoView view, UserInfo2 info) {
		this.owner = view;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (owner.checkLogin()) {
			owner.openProfile(info.getUserName(), info.getNickName());
		}
	}

}
