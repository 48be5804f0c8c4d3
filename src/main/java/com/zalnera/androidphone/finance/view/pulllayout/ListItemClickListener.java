/*
 * Toasts "clicked" with the row position captured when the adapter bound the row, using the
 * adapter's context rather than the activity.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.view.View;
import android.widget.Toast;

class ListItemClickListener implements View.OnClickListener{
	final int position;
	final ExampleListAdapter adapter;
	
	ListItemClickListener(ExampleListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Toast.makeText(adapter.context, "clicked " + position, Toast.LENGTH_SHORT).show();
	}
}
