/*
 * Caches the three text views of one inflated row so getView need not look them up again when the
 * row is reused.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.widget.TextView;

class CreditRecordViewHolder {
	final CreditRecordAdapter adapter;
	
	 CreditRecordViewHolder(CreditRecordAdapter adapter) {
	    this.adapter = adapter;
	}
	
	TextView dateView;
	TextView titleView;
	TextView ioView;
}
