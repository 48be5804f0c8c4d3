/*
 * Shares by SMS: send opens the messaging composer with the text and link already filled in,
 * returning 200 on launch.
 */
package com.zalnera.androidphone.ui.share.tencent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * 短信: 打开短信编辑界面并填好正文
 */
public class ShareTargetSms extends PackageShareTarget {

	public ShareTargetSms(Context context) {
		super(context, "share_sms");
	}

	@Override
	public int getChannelId() {
		return 4;
	}

	@Override
	public String getPlatformName() {
		return "sms";
	}

	@Override
	protected String getTargetPackage() {
		return null;
	}

	@Override
	protected int send(String text, String url) {
		// smsto: carries no recipient, so the user picks one in the messaging app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// "sms_body" is the extra that messaging apps read to pre-fill the body text.
		intent.putExtra("sms_body", joinText(text, url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return 200;
		} catch (ActivityNotFoundException e) {
			// No app for smsto: counts as not installed.
			return notInstalledCode();
		}
	}

	@Override
	public int getMaxLength() {
		return 0;
	}
}
