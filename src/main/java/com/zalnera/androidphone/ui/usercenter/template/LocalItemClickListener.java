/*
 * Handles a tap on one local user center row. It keeps the owner for its context, plus the row
 * data and tracking event fixed at construction.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

import com.zalnera.android.data.model.usercenter.BipEventInfo;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.androidphone.ui.category.SchemeRouter;

/**
 * Reports the tracking event, then opens the section as an H5Info built from the row's icon, tag
 * and title.
 */
class LocalItemClickListener implements View.OnClickListener {
	
	final UsercenterLocalItemTemplateView owner;
	final ListItemData item;
	final BipEventInfo event;
	
	LocalItemClickListener(UsercenterLocalItemTemplateView owner, ListItemData item, BipEventInfo event) {
		this.owner = owner;
		this.item = item;
		this.event = event;
	}

	@Override
	public void onClick(View view) {
		// Only icon, tag and title are copied; the other fields of the new H5Info keep their class
		// defaults.
		H5Info info = new H5Info();
		
		info.icon = item.iconUrl;
		info.tag = item.tag;
		info.title = item.title;
		
		// The event is reported before navigation starts, so it is already sent even if opening
		// the item throws.
		BipManager.onEvent(owner.context, event, event.eventId, event.eventValue);
		SchemeRouter.openItem(owner.context, info, 43);
	}

}
