/*
 * Listener the adapter calls when its selection changes or its last row goes; it updates the
 * activity's buttons directly.
 */
package com.zalnera.androidphone.ui;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.download.DownloadSelectionListener;

/**
 * Keeps the delete and select-all buttons in step with the adapter's selection.
 */
class EditSelectionChangeListener implements DownloadSelectionListener {

    final BaseEditActivity activity;

    EditSelectionChangeListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean selectedAll) {
        // With 3 rows selected the button shows the delete label followed by "(3)"; with none it
        // is disabled and shows the bare label.
        if (selectedCount > 0) {
            activity.deleteButton.setEnabled(true);
            activity.deleteButton.setText(activity.getString(R.string.delete) + "(" + selectedCount + ")");
        } else {
            activity.deleteButton.setEnabled(false);
            activity.deleteButton.setText(activity.getString(R.string.delete));
        }
        activity.selectAllButton.setText(selectedAll ? R.string.unselect_all : R.string.select_all);
    }

    @Override
    public void onEmpty() {
        // Edit mode is switched off once the adapter reports it has no rows left.
        activity.setEditMode(false);
    }
}
