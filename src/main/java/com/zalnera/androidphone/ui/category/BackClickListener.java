/*
 * Routes a back-button click to the activity's onBackPressed, so it behaves like the system back
 * key.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CategoryWebActivity activity;

    BackClickListener(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
