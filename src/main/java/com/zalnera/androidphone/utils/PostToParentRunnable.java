/*
 * Runnable that enlarges a view's touch area by setting a TouchDelegate on the given parent. The
 * caller posts it so it runs after layout.
 */
package com.zalnera.androidphone.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens the touch area of a small view by 10dp on each side, through a touch delegate on its
 * parent. Runs after layout so the hit rectangle is known.
 */
class PostToParentRunnable implements Runnable {

    final View view;
    final View parent;

    PostToParentRunnable(View view, View parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // The hit rectangle is in the coordinates of the view's direct parent, so the parent
        // passed in must be that view's parent.
        view.getHitRect(bounds);
        // 10dp rounded to the nearest pixel. For example, density 2.0 gives 20.5, which becomes
        // 20, and density 2.75 gives 28.
        int extra = (int) (10 * view.getResources().getDisplayMetrics().density + 0.5f);
        bounds.left -= extra;
        bounds.top -= extra;
        bounds.right += extra;
        bounds.bottom += extra;
        // A view holds only one touch delegate, so this replaces any earlier one set on the
        // parent.
        parent.setTouchDelegate(new TouchDelegate(bounds, view));
    }
}
