/*
 * Tracks the province wheel. When it stops, its current item becomes the selected province, the
 * province rows redraw to move the highlight, and the city wheel is rebuilt for that province.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.androidphone.layout.wheelview.WheelScrollListener;
import com.zalnera.androidphone.layout.wheelview.WheelView;

class ProvinceScrollListener implements WheelScrollListener {
	
	final LocationPickerDialog owner;

	ProvinceScrollListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.layout.wheelview.WheelScrollListener#onScrollStarted(com.zalnera.androidphone.layout.wheelview.WheelView)
	 */
	@Override
	public void onScrollStarted(WheelView wheel) {
		owner.provinceScrolling = true;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.layout.wheelview.WheelScrollListener#onScrollFinished(com.zalnera.androidphone.layout.wheelview.WheelView)
	 */
	@Override
	public void onScrollFinished(WheelView wheel) {
		owner.provinceScrolling = false;
		owner.selectedProvince = owner.provinceWheel.getCurrentItem();
		owner.provinceAdapter.notifyDataChanged();
		// This must come after the selectedProvince update, since refreshCities reads that index
		// to pick the city group.
		owner.refreshCities();
	}

}
