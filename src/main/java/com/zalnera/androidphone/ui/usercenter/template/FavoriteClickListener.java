/*
 * Routes on the stored login flag. Without a login it starts the login flow with a null callback
 * and returns, so this click does not open the favorites page afterwards.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.MyFavoriteActivity;

/**
 * 收藏块为空时的点击: 未登录先登录, 已登录打开我的收藏
 */
class FavoriteClickListener implements View.OnClickListener {
	final UsercenterLocalItemTemplateView owner;

	FavoriteClickListener(UsercenterLocalItemTemplateView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (!AccountPreferences.getLogin(owner.context)) {
			PPTVAuth.login(owner.context, null);
			return;
		}
		owner.context.startActivity(new Intent(owner.context, MyFavoriteActivity.class));
	}
}
