/*
 * Sina Weibo channel, id 2, with "share_sina" prefs and "com.sina.weibo" as target package;
 * BlogShareTarget reuses it unchanged.
 */
package com.zalnera.androidphone.ui.share.sina;

import android.content.Context;

import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * 新浪微博: 交给微博客户端发布
 */
public class ShareTargetSina extends PackageShareTarget {

	public ShareTargetSina(Context context) {
		super(context, "share_sina");
	}

	@Override
	public int getChannelId() {
		return 2;
	}

	@Override
	public String getPlatformName() {
		return "sina";
	}

	@Override
	protected String getTargetPackage() {
		return "com.sina.weibo";
	}
}
