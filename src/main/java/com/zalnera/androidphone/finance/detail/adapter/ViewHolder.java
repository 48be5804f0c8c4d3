/*
 * Caches one row's cover image and title views, plus the adapter that created it.
 */
package com.zalnera.androidphone.finance.detail.adapter;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class ViewHolder {
	AsyncImageView image;
	TextView title;
	final FinanceVodDetailAdapter owner;
	
	public ViewHolder(FinanceVodDetailAdapter adapter) {
		owner = adapter;
	}
}
