/*
 * WeChat channel covering two scenes. scene 2 means Moments, channel 1, and ShareToTimeLineUI; any
 * other value means a friend, channel 0, and ShareImgUI. The installed check registers the app id
 * with the WeChat SDK before asking, and a failed check returns code 10 instead of the superclass
 * default.
 */
package com.zalnera.androidphone.ui.share.weixin;

import android.content.ComponentName;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalnera.androidphone.ui.share.PackageShareTarget;

/**
 * 微信好友(scene 1)或朋友圈(scene 2). 先经微信 SDK 确认已安装, 再把文字和链接交给微信的分享界面.
 */
public class ShareTargetWeixin extends PackageShareTarget {

	static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String PACKAGE = "com.tencent.mm";

	private final int scene;

	public ShareTargetWeixin(Context context, int scene) {
		super(context, "share_weixin");
		this.scene = scene;
	}

	@Override
	public int getChannelId() {
		// Example: scene 1 gives channel 0 and "weixin", and scene 2 gives channel 1 and
		// "weixin_timeline".
		return scene == 2 ? 1 : 0;
	}

	@Override
	public String getPlatformName() {
		return scene == 2 ? "weixin_timeline" : "weixin";
	}

	@Override
	protected String getTargetPackage() {
		return PACKAGE;
	}

	@Override
	protected ComponentName getTargetComponent() {
		// Names the exact WeChat activity, so the share skips the app's own target picker.
		return new ComponentName(PACKAGE, scene == 2 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
				: "com.tencent.mm.ui.tools.ShareImgUI");
	}

	@Override
	protected boolean isTargetInstalled() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		// Registration comes before isWXAppInstalled on the freshly created api.
		api.registerApp(APP_ID);
		// Both the SDK check and the superclass check must pass.
		return api.isWXAppInstalled() && super.isTargetInstalled();
	}

	/**
	 * 10: 微信不可用
	 */
	@Override
	protected int notInstalledCode() {
		return 10;
	}

	@Override
	public int getMaxLength() {
		return 0;
	}
}
