/*
 * Opens the tapped H5Info entry of a horizontal list through SchemeRouter, using the owning
 * template's context and the fixed code 43. Taps on any other kind of item do nothing.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.layout.horizontallistview.AdapterView;
import com.zalnera.androidphone.layout.horizontallistview.HorizontalItemClickListener;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class DiscoverItemClickListener implements HorizontalItemClickListener {
	
	final UserCenterDiscoverTemplate owner;
	
	DiscoverItemClickListener(UserCenterDiscoverTemplate owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list's own adapter, so whatever adapter backs the list decides
		// what is opened.
		Object item = parent.getItemAtPosition(position);
		if (null != item && item instanceof H5Info) {
			SchemeRouter.openItem(owner.context, (H5Info) item, 43);
		}

	}

}
