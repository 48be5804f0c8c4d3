/*
 * Holds at most one DanmuView, sized to fill the layout. open() creates and adds the view only on
 * its first call and then shows the layout. close() clears the view's comments, removes it and
 * hides the layout. Between close() and the next open(), getDanmuView() returns null, so callers
 * must check for null or call open() first.
 */
package com.zalnera.androidphone.danmuv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container of the danmu layer over the player; the layer exists only while danmu is open.
 */
public class DanmuLayout extends FrameLayout {

    /** The layer is an ordinary view; 1 would be a surface view layer. */
    public static final int MODE_VIEW = 0;

    /**
     * Null while closed. A fresh view with empty queues is made on each open() that follows a
     * close().
     */
    private DanmuView danmuView;

    public DanmuLayout(Context context) {
        super(context);
    }

    public DanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        if (danmuView == null) {
            danmuView = new DanmuView(getContext());
            addView(danmuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void close() {
        if (danmuView != null) {
            danmuView.clear();
            removeView(danmuView);
            danmuView = null;
        }
        setVisibility(GONE);
    }

    public int getViewMode() {
        return MODE_VIEW;
    }

    public DanmuView getDanmuView() {
        return danmuView;
    }
}
