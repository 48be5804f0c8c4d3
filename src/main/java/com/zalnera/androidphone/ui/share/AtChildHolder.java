/*
 * View holder for a child row: it caches the title and checkbox views of one user, plus the owning
 * adapter.
 */
package com.zalnera.androidphone.ui.share;

import android.widget.CheckBox;
import android.widget.TextView;

class AtChildHolder {
	final ShareAtAdapter adapter;
	TextView title;
	CheckBox checkBox;

	AtChildHolder(ShareAtAdapter adapter) {
		this.adapter = adapter;
	}
}
