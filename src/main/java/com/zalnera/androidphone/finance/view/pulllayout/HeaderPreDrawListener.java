/*
 * Runs once before the header's first draw: records its measured height as the pull threshold,
 * hides it if refresh is disabled, collapses the container, may start an auto refresh and cancels
 * that frame's draw.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.view.View;
import android.view.ViewTreeObserver;

class HeaderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final PullLayout pullLayout;
	final BaseHeaderView header;
	
	HeaderPreDrawListener(PullLayout pullLayout, BaseHeaderView headerView){
		this.pullLayout = pullLayout;
		this.header = headerView;
	}

	@Override
	public boolean onPreDraw() {
		pullLayout.headerHeight = header.getMeasuredHeight();
		if (!pullLayout.headerEnabled) {
			header.setVisibility(View.INVISIBLE);
		}
		pullLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		pullLayout.setHeaderContainerHeight(0);
		pullLayout.autoRefresh();
		return false;
	}

}
