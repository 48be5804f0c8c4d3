/*
 * Starts the VIP activity from the owner's context on every click, with no login check and no
 * extras, unlike the VIP bar listener.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

/**
 * 年费会员标志: 打开会员页
 */
class VipIconClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;

	VipIconClickListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.context.startActivity(new Intent(owner.context, VipActivity.class));
	}
}
