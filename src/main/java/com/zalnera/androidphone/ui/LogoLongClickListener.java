/*
 * Long-press handler on the about screen's logo.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * A long press on the logo starts the log collection; results come back in the activity's
 * callback.
 */
class LogoLongClickListener implements View.OnLongClickListener {

    final AboutUsActivity activity;

    LogoLongClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // adRequested makes repeat presses no-ops until SendLogRunnable clears it; returning true
        // consumes the press so no click follows.
        if (!activity.adRequested) {
            activity.inflateContentView();
            activity.adRequested = true;
        }
        return true;
    }
}
