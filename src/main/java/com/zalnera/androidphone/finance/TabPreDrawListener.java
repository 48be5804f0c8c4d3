/*
 * One-shot listener that stores the tab host's measured height. Its empty-tag call acts only once
 * currentTab is non-empty, and then applies the non-live weight. Returning false cancels that one
 * draw pass.
 */
package com.zalnera.androidphone.finance;

import android.view.ViewTreeObserver;

class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MainActivity activity;

	TabPreDrawListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.tabHost.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.tabHostHeight = activity.tabHost.getHeight();
		activity.updateIndicatorWidth("");
		return false;
	}
}
