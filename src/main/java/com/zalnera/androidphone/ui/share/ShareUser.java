/*
 * Friend that can be @-mentioned, serialized as name and display name.
 */
package com.zalnera.androidphone.ui.share;

import android.text.TextUtils;

/**
 * 可 @ 的好友: 账号名和昵称. 保存为 "name#nickname", 没有昵称时用账号名占位.
 */
public class ShareUser {

	public String name;
	public String nickname;

	public ShareUser(String name, String nickname) {
		this.name = name;
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		// An empty or null nickname falls back to the account name, so ShareUser("tom", null)
		// gives "tom#tom".
		return name + "#" + (TextUtils.isEmpty(nickname) ? name : nickname);
	}
}
