/*
 * Forwards every tap to owner.loadSignRecord without any check of its own in this class.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

/**
 * 签到按钮: 未登录时去登录, 否则取签到记录后打开签到页
 */
class SignClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;
	final UserInfo2 info;

	SignClickListener(UserBaseInfoView owner, UserInfo2 info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.loadSignRecord();
	}
}
