/*
 * Toolbar navigation-icon listener that passes the tap to the activity's back handling, which
 * steps back through web history first.
 */
package com.zalnera.androidphone.finance.web;

import android.view.View;

class NavBackClickListener implements View.OnClickListener {

    final WebActivity activity;

    NavBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
