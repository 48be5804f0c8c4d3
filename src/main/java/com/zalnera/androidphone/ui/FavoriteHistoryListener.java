/*
 * Calls bindListeners on MyFavoriteActivity for every history change report; the isChanged flag is
 * ignored, so a false report rebinds too.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.ui.history.HistoryChangeListener;

class FavoriteHistoryListener implements HistoryChangeListener {

    final MyFavoriteActivity activity;

    FavoriteHistoryListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryChanged(boolean isChanged) {
        activity.bindListeners();
    }
}
