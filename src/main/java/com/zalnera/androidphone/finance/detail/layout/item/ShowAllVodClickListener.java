/*
 * On click, shows the short video detail view through the owner's callback. The view is built once
 * from the owner's videos and current video, and later clicks only update its last played video.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

import com.zalnera.androidphone.finance.detail.layout.FinanceShortVodDetailView;

class ShowAllVodClickListener implements View.OnClickListener {
	final FinanceShowAllVodVideoView owner;

	ShowAllVodClickListener(FinanceShowAllVodVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			// The view is built only when it is still missing and data exists; in any other case
			// an existing view is given the current video when data is present.
			if (owner.vodDetailView == null && owner.data != null){
				owner.vodDetailView = new FinanceShortVodDetailView(owner.context, owner.data.videos, owner.data.current, new ShortVodDetailListener(this));
		
            }else{
            	if (owner.data != null) {
					owner.vodDetailView.setLastPlayVideoEx(owner.data.current);
                }
            }
			owner.callback.onViewClick(owner.vodDetailView);
		}
	}
}
