/*
 * Forwards a click on the live anchor area to the anchor view, which opens the anchor page.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

class LiveAnchorClickListener implements View.OnClickListener {
	final FinanceLiveAnchorView anchorView;

	LiveAnchorClickListener(FinanceLiveAnchorView anchorView) {
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View v) {
		anchorView.openAnchorPage();
	}
}
