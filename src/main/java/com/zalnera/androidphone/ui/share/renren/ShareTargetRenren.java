/*
 * Renren channel, id 3, which ShareTask.needsEditor routes through the editor first, with
 * "share_renren" prefs and the Renren client as target package.
 */
package com.zalnera.androidphone.ui.share.renren;

import android.content.Context;

import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * 人人网: 交给人人客户端发布
 */
public class ShareTargetRenren extends PackageShareTarget {

	public ShareTargetRenren(Context context) {
		super(context, "share_renren");
	}

	@Override
	public int getChannelId() {
		return 3;
	}

	@Override
	public String getPlatformName() {
		return "renren";
	}

	@Override
	protected String getTargetPackage() {
		return "com.renren.mobile.android";
	}
}
