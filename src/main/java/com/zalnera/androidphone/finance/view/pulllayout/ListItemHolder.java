/*
 * Caches a row's text view in the row's tag so recycled rows skip the lookup.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.widget.TextView;

public class ListItemHolder {
	public TextView textView;

	final ExampleListAdapter adapter;

	public ListItemHolder(ExampleListAdapter adapter) {
		this.adapter = adapter;
	}
}
