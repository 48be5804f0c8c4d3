/*
 * Tracks the city wheel in the location picker. The cityScrolling flag is set while the wheel
 * moves. When the wheel stops, its current item becomes the selected city and the adapter redraws,
 * so the white highlight moves to that row.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.layout.wheelview.WheelScrollListener;
import com.zalnera.androidphone.layout.wheelview.WheelView;

class CityScrollListener implements WheelScrollListener {
	
	final LocationPickerDialog owner;

	CityScrollListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.layout.wheelview.WheelScrollListener#onScrollStarted(com.zalnera.androidphone.layout.wheelview.WheelView)
	 */
	@Override
	public void onScrollStarted(WheelView wheel) {
		owner.cityScrolling = true;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.layout.wheelview.WheelScrollListener#onScrollFinished(com.zalnera.androidphone.layout.wheelview.WheelView)
	 */
	@Override
	public void onScrollFinished(WheelView wheel) {
		owner.cityScrolling = false;
		// This has to be stored before the adapter is notified, because getView compares each row
		// index against selectedCity.
		owner.selectedCity = owner.cityWheel.getCurrentItem();
		owner.cityAdapter.notifyDataChanged();
	}

}
