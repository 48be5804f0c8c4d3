/*
 * Select-all button handler for edit lists.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Selects every row, or clears the selection when every row is already selected.
 */
class SelectAllClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    SelectAllClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter == null) {
            return;
        }
        // Passes true when no row is selected and false as soon as at least one is, e.g. 1 of 5
        // selected passes false.
        activity.adapter.updateEditState(!activity.adapter.hasSelectedItems());
    }
}
