/*
 * Click listener that hands a tap on the web page's separate back view to the activity's back
 * handling.
 */
package com.zalnera.androidphone.finance.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WebActivity activity;

    BackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
    
}
