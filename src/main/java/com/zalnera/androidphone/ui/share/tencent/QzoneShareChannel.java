/*
 * QQ Zone channel, id 7, with its own prefs name. It keeps TencentShareChannel's installed check
 * and getMaxLength.
 */
package com.zalnera.androidphone.ui.share.tencent;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * QQ 空间: 有 QQ 空间客户端时交给它, 否则交给 QQ
 */
public class QzoneShareChannel extends TencentShareChannel {

	private static final String QZONE_PACKAGE = "com.qzone";

	public QzoneShareChannel(Context context) {
		super(context, "share_qzone");
	}

	@Override
	public int getChannelId() {
		return 7;
	}

	@Override
	public String getPlatformName() {
		return "qzone";
	}

	@Override
	protected String getTargetPackage() {
		// Looked up on every call, so a Qzone client installed later is picked up; without it the
		// share goes to the QQ package.
		try {
			context.getPackageManager().getPackageInfo(QZONE_PACKAGE, 0);
			return QZONE_PACKAGE;
		} catch (PackageManager.NameNotFoundException e) {
			return QQ_PACKAGE;
		}
	}
}
