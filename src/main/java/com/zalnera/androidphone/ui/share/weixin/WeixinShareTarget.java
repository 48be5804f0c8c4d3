/*
 * Player entry point for WeChat that behaves exactly like ShareTargetWeixin for the same scene.
 */
package com.zalnera.androidphone.ui.share.weixin;

import android.content.Context;

/**
 * 播放器内的微信分享入口, 行为同 ShareTargetWeixin
 */
public class WeixinShareTarget extends ShareTargetWeixin {

	public WeixinShareTarget(Context context, int scene) {
		super(context, scene);
	}
}
