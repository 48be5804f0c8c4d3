/*
 * QQ friends channel, id 6. It counts as installed only if the QQ SDK yields an instance and the
 * superclass check also passes. The package-private constructor lets QzoneShareChannel reuse this
 * logic under its own prefs name.
 */
package com.zalnera.androidphone.ui.share.tencent;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * QQ 好友: 先初始化 QQ SDK 确认可用, 再把文字和链接交给 QQ
 */
public class TencentShareChannel extends PackageShareTarget {

	static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public TencentShareChannel(Context context) {
		this(context, "share_qq");
	}

	/**
	 * Lets subclasses keep separate prefs under a name of their own.
	 */
	TencentShareChannel(Context context, String prefsName) {
		super(context, prefsName);
	}

	@Override
	public int getChannelId() {
		return 6;
	}

	@Override
	public String getPlatformName() {
		return "qq";
	}

	@Override
	protected String getTargetPackage() {
		return QQ_PACKAGE;
	}

	@Override
	protected boolean isTargetInstalled() {
		// Short-circuits, so the package check runs only after the SDK instance is created.
		return Tencent.createInstance(QQ_APP_ID, context) != null && super.isTargetInstalled();
	}

	@Override
	public int getMaxLength() {
		return 0;
	}
}
