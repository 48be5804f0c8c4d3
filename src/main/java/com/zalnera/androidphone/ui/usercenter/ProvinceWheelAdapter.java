/*
 * Supplies the province wheel's rows from the dialog's province list. The row at selectedProvince
 * is drawn in white and every other row in grey.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.layout.wheelview.adapter.WheelArrayAdapter;

class ProvinceWheelAdapter extends WheelArrayAdapter {
	
	final LocationPickerDialog owner;

	protected ProvinceWheelAdapter(LocationPickerDialog owner, Context context) {
		super(context, R.layout.picker_item);
		this.owner = owner;
		setItemTextResource(R.id.tv_item);
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View itemView = super.getView(index, convertView, parent);
		TextView tv = (TextView) itemView.findViewById(R.id.tv_item);
		// Both branches set a colour because recycled row views keep whatever colour they had
		// before.
		if(owner.selectedProvince == index) {
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setTextColor(Color.parseColor("#7A7A7A"));
		}
		return itemView;
	}

	@Override
	public int getItemCount() {
		return owner.provinces.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The index must be below the current province count, which is zero once the dialog's
		// onStop has run.
		return owner.provinces.get(index).name;
	}

}
