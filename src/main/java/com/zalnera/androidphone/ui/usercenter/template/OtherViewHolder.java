/*
 * Caches one entry row's icon and two text views, together with the view that owns the row.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心文字入口块的视图缓存
 */
class OtherViewHolder {
	final UsercenterOtherTemplateView owner;
	AsyncImageView icon;
	TextView title;
	TextView subTitle;

	OtherViewHolder(UsercenterOtherTemplateView owner) {
		this.owner = owner;
	}
}
