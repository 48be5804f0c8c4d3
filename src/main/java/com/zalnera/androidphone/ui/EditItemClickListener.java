/*
 * Row-tap handler for edit lists that converts the list position to an adapter index and rebinds
 * that row's view.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a row tap to the adapter, with the list's header rows taken off the position.
 */
class EditItemClickListener implements AdapterView.OnItemClickListener {

    final BaseEditActivity activity;

    EditItemClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions: with one header, position 3 is index 2, and a tap
        // on the header itself gives -1 and is dropped below.
        int index = position - activity.listView.getHeaderViewsCount();
        if (activity.adapter == null || index < 0 || index >= activity.adapter.getCount()) {
            return;
        }
        activity.adapter.bindView(view, index);
    }
}
