/*
 * Forwards avatar taps to owner.openPersonalDetail with the VIP and yearly-VIP flags, both false
 * when no UserInfo2 was given.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

/**
 * 已登录时打开个人资料页, 未登录时去登录
 */
class AvatarClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;
	final UserInfo2 info;

	AvatarClickListener(UserBaseInfoView owner, UserInfo2 info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.openPersonalDetail(info != null && info.isVip(), info != null && info.isYearVip());
	}
}
