/*
 * Per-view tap handler that passes the item and index captured at construction to whatever
 * listener the adapter holds when the tap happens.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;

import com.zalnera.android.data.model.ApiResponse;

/**
 * Tap on one pooled cover view; passes the item it shows now to the adapter's listener.
 */
class CoverClickListener implements View.OnClickListener {

    final CoverPagerAdapter adapter;
    /**
     * The listener receives this stored view, not the clicked view given to onClick.
     */
    final View view;
    final ApiResponse item;
    final int index;

    CoverClickListener(CoverPagerAdapter adapter, View view, ApiResponse item, int index) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped when no listener is set.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item, index);
        }
    }
}
