/*
 * Confirm button of LocationPickerDialog that reports the selected province and city, then closes
 * the dialog.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.view.View;

/**
 * 滚轮仍在滚动时不处理, 否则把当前选中的省和市交给监听者并关闭对话框
 */
class LocationConfirmListener implements View.OnClickListener {
	final LocationPickerDialog owner;

	LocationConfirmListener(LocationPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.provinceScrolling || owner.cityScrolling) {
			return;
		}
		String province = null;
		String city = null;
		// An out-of-range index yields null, so either name may reach the listener as null.
		if (owner.selectedProvince >= 0 && owner.selectedProvince < owner.provinces.size()) {
			province = owner.provinces.get(owner.selectedProvince).name;
		}
		if (owner.selectedCity >= 0 && owner.selectedCity < owner.cities.size()) {
			city = owner.cities.get(owner.selectedCity).name;
		}
		// The dialog closes even when no listener is set.
		if (owner.listener != null) {
			owner.listener.onRegionPicked(province, city);
		}
		owner.dismiss();
	}
}
