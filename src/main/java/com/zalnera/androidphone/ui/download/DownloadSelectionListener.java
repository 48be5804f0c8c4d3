package com.zalnera.androidphone.ui.download;

/**
 * Told by an editable list when its selection changes.
 */
public interface DownloadSelectionListener {

    /** selectedAll is true when every row is selected. */
    void onSelectionChanged(int selectedCount, boolean selectedAll);

    /** The list has no rows left. */
    void onEmpty();
}
