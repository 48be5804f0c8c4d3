/*
 * ListView whose onTouchEvent always returns false, so the list itself neither scrolls by dragging
 * nor consumes touches.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class UnScrollListView extends ListView {

	public UnScrollListView(Context context) {
		this(context, null);
	}
	
	public UnScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
