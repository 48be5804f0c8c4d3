/*
 * Forwards a click on the on-demand anchor area to the anchor view, which opens the anchor page.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.view.View;

class VodAnchorClickListener implements View.OnClickListener {
	final FinanceVodAnchorView anchorView;

	VodAnchorClickListener(FinanceVodAnchorView anchorView) {
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View v) {
		anchorView.openAnchorPage();
	}
}
