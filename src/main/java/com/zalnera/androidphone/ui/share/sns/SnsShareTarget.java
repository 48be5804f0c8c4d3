/*
 * Generic social channel, id 8, that names no target package, so the superclass gets no specific
 * app to hand the share to.
 */
package com.zalnera.androidphone.ui.share.sns;

import android.content.Context;

import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * 其它社交应用: 弹出系统分享选择器
 */
public class SnsShareTarget extends PackageShareTarget {

	public SnsShareTarget(Context context) {
		super(context, "share_sns");
	}

	@Override
	public int getChannelId() {
		return 8;
	}

	@Override
	public String getPlatformName() {
		return "分享到";
	}

	@Override
	protected String getTargetPackage() {
		return null;
	}
}
