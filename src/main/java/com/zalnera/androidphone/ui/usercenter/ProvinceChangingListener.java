/*
 * Keeps the dialog's selected province in step with the province wheel. It redraws the province
 * list and reloads the cities for changes that are not part of a drag.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.layout.wheelview.OnWheelChangingListener;
import com.zalnera.androidphone.layout.wheelview.WheelView;

/**
 * Changes made without a drag (e.g. setCurrentItem) update the selection at once; during a drag
 * the scroll listener takes over when it ends.
 */
class ProvinceChangingListener implements OnWheelChangingListener {

	final LocationPickerDialog owner;

	ProvinceChangingListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onChanging(WheelView wheel, int oldValue, int newValue) {
		if (!owner.provinceScrolling) {
			owner.selectedProvince = newValue;
			owner.provinceAdapter.notifyDataChanged();
			owner.refreshCities();
		}
	}
}
