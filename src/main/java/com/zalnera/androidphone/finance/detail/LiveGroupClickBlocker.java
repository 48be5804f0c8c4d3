/*
 * Installed on an ExpandableListView, it returns true for every group position. Groups the
 * fragment has expanded therefore stay expanded whatever is tapped.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Returning true consumes every group click, so groups cannot be collapsed by tapping.
 */
class LiveGroupClickBlocker implements ExpandableListView.OnGroupClickListener {


    @SuppressWarnings("unused")
    final FinanceLiveDetailFragment owner;

    LiveGroupClickBlocker(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
