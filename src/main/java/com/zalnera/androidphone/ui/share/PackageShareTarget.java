/*
 * Base class for channels that share by handing text to another app. Every post and share method
 * funnels into send, which checks that the target is installed, builds an ACTION_SEND text intent
 * through buildIntent and joinText, and starts it from the application context. Subclasses supply
 * the package and may narrow the intent to one component or change the not-installed code. Web
 * authorization is not used: the request builders return null and the callback prefix is empty.
 */
package com.zalnera.androidphone.ui.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 把分享内容以 ACTION_SEND 文本交给指定应用(或系统选择器)的渠道基类.
 * 交出成功返回 200, 应用未安装返回 notInstalledCode().
 */
public abstract class PackageShareTarget extends ShareTarget {

	protected PackageShareTarget(Context context, String prefsName) {
		// The application context outlives any screen; because it is not an Activity, send must
		// add FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * 目标应用包名; 为 null 时弹出系统分享选择器
	 */
	protected abstract String getTargetPackage();

	/**
	 * 指定的接收界面, 默认交给包内的默认接收者
	 */
	protected ComponentName getTargetComponent() {
		return null;
	}

	protected int notInstalledCode() {
		return 1;
	}

	protected boolean isTargetInstalled() {
		String pkg = getTargetPackage();
		if (pkg == null) {
			// No package means the system chooser is used, which needs nothing installed.
			return true;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected Intent buildIntent(String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, joinText(text, url));
		ComponentName component = getTargetComponent();
		// A component takes precedence over the package; with neither set, the intent stays
		// implicit.
		if (component != null) {
			intent.setComponent(component);
		} else if (getTargetPackage() != null) {
			intent.setPackage(getTargetPackage());
		}
		return intent;
	}

	protected static String joinText(String text, String url) {
		if (TextUtils.isEmpty(url)) {
			return text == null ? "" : text;
		}
		// Examples: ("hi","u") gives "hi u", (null,"u") gives "u", ("hi",null) gives "hi", and
		// (null,null) gives "".
		return TextUtils.isEmpty(text) ? url : text + " " + url;
	}

	protected int send(String text, String url) {
		if (!isTargetInstalled()) {
			return notInstalledCode();
		}
		Intent intent = buildIntent(text, url);
		if (getTargetPackage() == null) {
			// The chooser title is the platform name.
			intent = Intent.createChooser(intent, getPlatformName());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return 200;
		} catch (ActivityNotFoundException e) {
			return notInstalledCode();
		}
	}

	@Override
	public int postMessage(String text) {
		return send(text, null);
	}

	@Override
	public int postText(String content, String url) {
		return send(content, url);
	}

	@Override
	public int postImage(String content, String url) {
		return send(content, url);
	}

	@Override
	public int postLink(String content, String url) {
		return send(content, url);
	}

	@Override
	public int postVideo(String content, String url) {
		return send(content, url);
	}

	@Override
	public int shareMedia(ShareData info) {
		return send(info.getContent(), info.getUrl());
	}

	@Override
	public void shareWithCallback(ShareData info, ShareCallback callback) {
		// Only code 200 is reported as "OK"; every other code, including notInstalledCode, is
		// reported as "FAILED".
		int code = dispatchShare(info);
		if (callback != null) {
			callback.onShareResult(getChannelId(), code, code == 200 ? "OK" : "FAILED");
		}
	}

	/**
	 * 交给应用分享不需要网页授权
	 */
	@Override
	public ShareRequest buildRequest(int type, int width, int height) {
		return null;
	}

	@Override
	public ShareRequest buildRequestWithUrl(String url, int type, int width, int height) {
		return null;
	}

	@Override
	public String getUrlPrefix() {
		return "";
	}

	@Override
	public String keyOf(ShareUser user) {
		return user == null ? "" : user.name;
	}

	@Override
	public int getMaxLength() {
		// ShareDetailActivity compares this limit against its weighted character count.
		return 140;
	}
}
