/*
 * On a tap, starts login with the owner's context, but only when the stored account preferences
 * say the user is not logged in. Otherwise the tap is ignored.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.PPTVAuth;

class LoginClickListener implements View.OnClickListener {
	
	final UsercenterLocalItemTemplateView owner;
	
	LoginClickListener(UsercenterLocalItemTemplateView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (!AccountPreferences.getLogin(owner.context))
			PPTVAuth.login(owner.context, null);
		
	}

}
