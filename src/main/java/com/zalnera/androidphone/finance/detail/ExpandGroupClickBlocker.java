/*
 * Group-click listener that returns true for every click. This consumes the click, so
 * ExpandableListView never expands or collapses a group from a tap, and groups stay as
 * refreshExpandedList leaves them.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandGroupClickBlocker implements ExpandableListView.OnGroupClickListener {


    @SuppressWarnings("unused")
    final VideoDetailFragment owner;

    ExpandGroupClickBlocker(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
        return true;
    }
}
