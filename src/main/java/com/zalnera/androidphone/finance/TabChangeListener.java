/*
 * Records a tab-click event with the new tab's tag each time the tab host reports a change.
 */
package com.zalnera.androidphone.finance;

import android.widget.TabHost;

import com.zalnera.android.util.umeng.UmengManager;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final MainActivity activity;

	TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		UmengManager.sendUmengFromTabClick(activity, tabId);
	}
}
