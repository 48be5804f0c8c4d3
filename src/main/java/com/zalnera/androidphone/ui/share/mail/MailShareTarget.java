/*
 * Shares by email. dispatchShare stores the data's summary and then hands over to the
 * PackageShareTarget dispatch. send opens any app that handles the mailto: scheme, with that
 * summary as the subject and the joined text and link as the body. Returns 200 once the mail
 * activity starts, or notInstalledCode when no app can take it.
 */
package com.zalnera.androidphone.ui.share.mail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.androidphone.ui.share.PackageShareTarget;
import com.zalnera.androidphone.ui.share.ShareData;

/**
 * 邮件: 打开邮件应用, 主题为分享标题, 正文为分享文字和链接
 */
public class MailShareTarget extends PackageShareTarget {

	/**
	 * Passes the summary from dispatchShare to send, and is overwritten on every dispatch.
	 */
	private String subject;

	public MailShareTarget(Context context) {
		super(context, "share_mail");
	}

	@Override
	public int getChannelId() {
		return 5;
	}

	@Override
	public String getPlatformName() {
		return "mail";
	}

	@Override
	protected String getTargetPackage() {
		return null;
	}

	@Override
	public int dispatchShare(ShareData info) {
		subject = info == null ? null : info.getSummary();
		return super.dispatchShare(info);
	}

	@Override
	protected int send(String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// A null info or a null summary leaves subject null, so getDefaultTitle supplies the
		// subject instead.
		intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? getDefaultTitle() : subject);
		intent.putExtra(Intent.EXTRA_TEXT, joinText(text, url));
		// NEW_TASK is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return 200;
		} catch (ActivityNotFoundException e) {
			return notInstalledCode();
		}
	}

	@Override
	public int getMaxLength() {
		return 0;
	}
}
