/*
 * A tap on the activity's network-error page retries: it rechecks the network and, if available,
 * reloads the URL.
 */
package com.zalnera.androidphone.finance.web;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final WebActivity activity;

    ReloadClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inflateContentView();
    }

}
