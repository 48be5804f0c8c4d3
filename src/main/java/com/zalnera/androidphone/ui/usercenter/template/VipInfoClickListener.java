/*
 * Opens the VIP page from the owner's context only after a login check, and tags the source with
 * an aid extra.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

/**
 * 会员条: 登录后打开会员页
 */
class VipInfoClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;
	final UserInfo2 info;

	VipInfoClickListener(UserBaseInfoView owner, UserInfo2 info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// When checkLogin returns false, nothing opens here.
		if (owner.checkLogin()) {
			Intent intent = new Intent(owner.context, VipActivity.class);
			// VipActivity appends this aid to the purchase page URL.
			intent.putExtra("aid", "aph_usercenter");
			owner.context.startActivity(intent);
		}
	}
}
