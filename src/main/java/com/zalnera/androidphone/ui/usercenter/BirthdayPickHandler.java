/*
 * Turns a picked birthday date into a yyyy-MM-dd string, for example 1990-03-07, and sends it to
 * the server as a user info update under the birthday key. The response goes to the activity's
 * shared progress callback.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.data.account.AccountPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

class BirthdayPickHandler implements BirthdayPickListener {
	
	final PersonalDetailActivity owner;

	BirthdayPickHandler(PersonalDetailActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.usercenter.BirthdayPickListener#onDatePicked(java.util.Date)
	 */
	@Override
	public void onDatePicked(Date date) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String birth = sdf.format(date);
		HashMap<String, String> birthParams = new HashMap<String, String>();
		birthParams.put("birthday", birth);
		// The callback is given the modify type and the formatted value before the request starts,
		// so it already holds them when the reply arrives.
		owner.progressCallback.setModifyType(39305);
		owner.progressCallback.setBirthday(birth);
		owner.userInfo.updateUserInfo(AccountPreferences.getUsername(owner),
				AccountPreferences.getLoginToken(owner), birthParams, owner.progressCallback);
	}

}
