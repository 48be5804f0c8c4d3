/*
 * Handler that, on any message, smooth-scrolls a ScrollView vertically to the offset fixed at
 * construction; KeyboardTouchListener posts to it with a 200 ms delay.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public final class ScrollHandler extends Handler {

	/**
	 * Held weakly so queued messages do not keep the view alive; once it is collected, messages do
	 * nothing.
	 */
	private WeakReference<ScrollView> scrollViewRef;
	private int scrollOffset = 0;

	public ScrollHandler(ScrollView scrollView, int offset) {
		this.scrollOffset = offset;
		this.scrollViewRef = new WeakReference<ScrollView>(scrollView);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (scrollViewRef != null && scrollViewRef.get() != null) {
			scrollViewRef.get().smoothScrollTo(0, scrollOffset);
		}
	}

}
