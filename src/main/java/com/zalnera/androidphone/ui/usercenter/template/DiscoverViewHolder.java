/*
 * Caches a row's two text views and its image view so getView can skip repeated lookups.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class DiscoverViewHolder {
	TextView titleView,subTitleView;
	AsyncImageView photoView;
}
