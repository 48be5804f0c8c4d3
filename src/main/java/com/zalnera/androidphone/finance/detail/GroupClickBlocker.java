/*
 * Consumes every group click on the detail list by returning true, so the expandable list never
 * collapses a group; VodDetailFragment.refreshList expands all groups instead.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final VodDetailFragment fragment;

    GroupClickBlocker(VodDetailFragment activity) {
        this.fragment = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
