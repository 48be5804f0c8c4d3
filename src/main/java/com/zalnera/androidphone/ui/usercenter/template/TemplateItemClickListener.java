/*
 * Routes taps in a horizontal list to TemplateItemLauncher.open with the owner's context. Only
 * TemplateItem entries whose clickUnable flag is false are opened; null entries, other types and
 * disabled items are ignored.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;

import com.zalnera.androidphone.layout.horizontallistview.AdapterView;
import com.zalnera.androidphone.layout.horizontallistview.HorizontalItemClickListener;

class TemplateItemClickListener implements HorizontalItemClickListener {
	
	final UsercenterLocalItemTemplateView owner;
	
	TemplateItemClickListener(UsercenterLocalItemTemplateView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if (null == item || !(item instanceof TemplateItem)
				|| ((TemplateItem) item).clickUnable)
			return;

		TemplateItemLauncher.open((TemplateItem) item, owner.context);
	}

}
