/*
 * Shows a short toast with the tapped row's position number when an item of the example list is
 * clicked, using the example activity as the toast's context.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ExampleItemClickListener implements AdapterView.OnItemClickListener{
	
	final PullLayoutExampleActivity activity;
	
	ExampleItemClickListener(PullLayoutExampleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(activity, position + "", Toast.LENGTH_SHORT).show();
	}
	
}
