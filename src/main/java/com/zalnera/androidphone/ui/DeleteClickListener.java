/*
 * Calls selectAll on BaseEditActivity's adapter, then passes setEditMode true only when rows
 * remain and the adapter still reports edit mode.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Deletes the selected rows (the adapter's selectAll removes what is checked), then leaves edit
 * mode when the list is empty.
 */
class DeleteClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    DeleteClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without an adapter the click does nothing.
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.selectAll();
        activity.setEditMode(!activity.adapter.isEmpty() && activity.adapter.isEditMode());
    }
}
