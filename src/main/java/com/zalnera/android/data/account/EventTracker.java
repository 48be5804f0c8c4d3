/*
 * Forwards an event name and label to UmengManager.mobclickAgent, silently dropping the event when
 * the context is null.
 */
package com.zalnera.android.data.account;

import android.content.Context;

import com.zalnera.android.util.umeng.UmengManager;

/**
 * Records user events through the umeng statistics.
 */
public class EventTracker {

	private EventTracker() {
	}

	public static void onEvent(Context context, String event, String label) {
		if (context == null) {
			return;
		}
		UmengManager.mobclickAgent(context, event, label);
	}
}
