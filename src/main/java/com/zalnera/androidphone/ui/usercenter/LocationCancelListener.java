/*
 * Cancel button of LocationPickerDialog that closes the picker without reporting a region.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

class LocationCancelListener implements View.OnClickListener {
	final LocationPickerDialog owner;

	LocationCancelListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
