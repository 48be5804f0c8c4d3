/*
 * View holder that caches the title view of one group header row.
 */
package com.zalnera.androidphone.ui.share;

import android.widget.TextView;

class AtGroupHolder {
	final ShareAtAdapter adapter;
	TextView title;

	AtGroupHolder(ShareAtAdapter adapter) {
		this.adapter = adapter;
	}
}
