/*
 * Holds the views of one local user center row, including a progress bar, a count label, and a
 * separate layout with text for the empty state.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class LocalItemViewHolder {
	
	View rootView;
	AsyncImageView iconView;
	ProgressBar progressBar;
	TextView countView;
	TextView titleView;
	TextView subTitleView;
	View actionView;
	View emptyLayout;
	TextView emptyTextView;
}
