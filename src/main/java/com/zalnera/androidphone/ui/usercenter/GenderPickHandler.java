/*
 * Sends a picked gender to the server as a user info update. The label string is ignored; only the
 * integer is sent, as its decimal text under the gender key.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.account.AccountPreferences;

import java.util.HashMap;

class GenderPickHandler implements GenderPickListener {
	
	final PersonalDetailActivity owner;

	GenderPickHandler(PersonalDetailActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.usercenter.GenderPickListener#onGenderPicked(java.lang.String, int)
	 */
	@Override
	public void onGenderPicked(String s, int sex) {
		HashMap<String, String> nickParams = new HashMap<String, String>();
		nickParams.put("gender", String.valueOf(sex));
		// The shared callback is given the value and modify type before the request, so it holds
		// them when the reply arrives.
		owner.progressCallback.setGender(sex);
		owner.progressCallback.setModifyType(39315);
		owner.userInfo.updateUserInfo(AccountPreferences.getUsername(owner),
				AccountPreferences.getLoginToken(owner), nickParams, owner.progressCallback);
	}

}
