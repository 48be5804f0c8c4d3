/*
 * Opens the private message page only when owner.checkLogin returns true; otherwise this listener
 * does nothing more.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.PrivateMessageActivity;

/**
 * 打开消息中心(需登录)
 */
class MessageClickListener implements View.OnClickListener {
	final UserBaseInfoView owner;

	MessageClickListener(UserBaseInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.checkLogin()) {
			owner.context.startActivity(new Intent(owner.context, PrivateMessageActivity.class));
		}
	}
}
