package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Returning true consumes every group click, so groups cannot be collapsed by tapping.
 */
class GroupClickBlocker2 implements ExpandableListView.OnGroupClickListener {


    @SuppressWarnings("unused")
    final FinanceLiveDetailFragment owner;

    GroupClickBlocker2(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
        return true;
    }
}
