/*
 * Forwards taps on the tip bar to the activity's footerHelper; on screens without a footerHelper
 * the tap does nothing.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * A tap on the tip bar goes to the screen's tip handler (for favorites: log in).
 */
class TipsClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    TipsClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.footerHelper != null) {
            activity.footerHelper.onLoginClick(v);
        }
    }
}
