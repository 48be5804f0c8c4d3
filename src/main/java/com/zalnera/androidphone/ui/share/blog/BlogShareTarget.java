/*
 * Inherits all behaviour from ShareTargetSina: channel 2, the "share_sina" prefs and the weibo
 * client package.
 */
package com.zalnera.androidphone.ui.share.blog;

import android.content.Context;

import com.zalnera.androidphone.ui.share.sina.ShareTargetSina;

/**
 * 播放器内的微博分享入口, 发到新浪微博
 */
public class BlogShareTarget extends ShareTargetSina {

	public BlogShareTarget(Context context) {
		super(context);
	}
}
