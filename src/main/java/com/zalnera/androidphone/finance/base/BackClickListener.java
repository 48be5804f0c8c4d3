/*
 * Click listener that BaseBarActivity sets on its toolbar navigation button; a tap runs the
 * activity's normal back handling through onBackPressed.
 */
package com.zalnera.androidphone.finance.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseBarActivity activity;
    BackClickListener(BaseBarActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
