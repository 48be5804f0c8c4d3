/*
 * Click listener bound to one AboutUsActivity; every click, whatever view was clicked, calls
 * finish on it.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Toolbar navigation on the about screen: closes it.
 */
class AboutUsInitRunnable implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsInitRunnable(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
