/*
 * On each global layout, applies the current tab's title and container weight, then stores the
 * tag. The store comes last because both updates skip work when the tag equals currentTab.
 */
package com.zalnera.androidphone.finance;

import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity activity;

	TabLayoutListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.updateTitleForTab(activity.tabHost.getCurrentTabTag());
		activity.updateIndicatorWidth(activity.tabHost.getCurrentTabTag());
		activity.currentTab = activity.tabHost.getCurrentTabTag();
	}
}
