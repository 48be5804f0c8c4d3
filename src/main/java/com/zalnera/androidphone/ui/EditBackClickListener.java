/*
 * Sends the title bar's back button through the activity's onBackPressed, so a tap there behaves
 * exactly like the hardware back key.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Title bar back: leaves edit mode first, like the back key.
 */
class EditBackClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    EditBackClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
