/*
 * Sends a picked province and city to the server as a user info update under the province and city
 * keys, through the activity's shared progress callback.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ToastUtil;

import java.util.HashMap;

class RegionPickHandler implements RegionPickListener {
	
	final PersonalDetailActivity owner;

	RegionPickHandler(PersonalDetailActivity owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.usercenter.RegionPickListener#onRegionPicked(java.lang.String, java.lang.String)
	 */
	@Override
	public void onRegionPicked(String A, String B) {
		// Both names are required. If either is null or empty, nothing is sent and a short toast
		// message is shown instead.
		if (!TextUtils.isEmpty(A) && !TextUtils.isEmpty(B)) {
			HashMap<String, String> regionParams = new HashMap<>();
			regionParams.put("province", A);
			regionParams.put("city", B);
			// The callback is given both names and the modify type before the request, so it holds
			// them when the reply arrives.
			owner.progressCallback.setLocation(A, B);
			owner.progressCallback.setModifyType(39313);
			owner.userInfo.updateUserInfo(AccountPreferences.getUsername(owner),
					AccountPreferences.getLoginToken(owner), regionParams, owner.progressCallback);
		} else {
			ToastUtil.showShortMsg(owner, "修改所在地失败");
		}
	}

}
