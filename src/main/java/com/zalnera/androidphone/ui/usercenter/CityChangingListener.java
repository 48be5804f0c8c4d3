/*
 * Updates LocationPickerDialog's city selection as the city wheel turns.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.layout.wheelview.OnWheelChangingListener;
import com.zalnera.androidphone.layout.wheelview.WheelView;

/**
 * Same rule as ProvinceChangingListener, for the city wheel.
 */
class CityChangingListener implements OnWheelChangingListener {

	final LocationPickerDialog owner;

	CityChangingListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onChanging(WheelView wheel, int oldValue, int newValue) {
		// Changes during a scroll are ignored, so the selection updates only when the wheel is not
		// scrolling.
		if (!owner.cityScrolling) {
			owner.selectedCity = newValue;
			owner.cityAdapter.notifyDataChanged();
		}
	}
}
