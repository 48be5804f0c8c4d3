package com.zalnera.androidphone.ui.history;

/**
 * Told on the main thread when a history or favorites load has finished.
 */
public interface HistoryChangeListener {

    /** isChanged is true when the load found changes not yet synced. */
    void onHistoryChanged(boolean isChanged);
}
