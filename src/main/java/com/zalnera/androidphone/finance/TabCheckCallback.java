/*
 * Bind-phone check callback. It reaches the activity through its handler to read the current tab
 * tag.
 */
package com.zalnera.androidphone.finance;

import com.zalnera.androidphone.ui.bindphone.ActionCallback;

class TabCheckCallback implements ActionCallback {

	final MainHandler handler;

	TabCheckCallback(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onTabChecked() {
		String currentTab = handler.activity.getCurrentTabTag();
		if (!"user".equals(currentTab)) {
		}
	}
}
