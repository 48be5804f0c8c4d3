/*
 * Runs once before the first draw after init, removing itself and storing the layout's window top
 * as windowTop, which dispatchTouchEvent compares against during pulls; returning false skips that
 * frame's draw.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.view.ViewTreeObserver;

import com.zalnera.android.util.DisplayUtil;

class PullLayoutSizeListener implements ViewTreeObserver.OnPreDrawListener{
	
	final PullLayout pullLayout;
	
	PullLayoutSizeListener(PullLayout pullLayout){
		this.pullLayout = pullLayout;
	}

	@Override
	public boolean onPreDraw() {
		pullLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		int [] location = new int[2];
		pullLayout.getLocationInWindow(location);
		pullLayout.windowTop = location[1];
		pullLayout.lastChild.getLocationInWindow(location);
		if (location[1] + pullLayout.lastChild.getMeasuredHeight() < DisplayUtil.screenHeightPx(pullLayout.getContext())){
		}
		return false;
	}
	

}
