/*
 * Edit button handler that flips the adapter's edit mode through the activity.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Toggles edit mode.
 */
class EditButtonClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    EditButtonClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no adapter or no rows there is nothing to edit, so the tap is ignored.
        if (activity.adapter == null || activity.adapter.isEmpty()) {
            return;
        }
        activity.setEditMode(!activity.adapter.isEditMode());
    }
}
