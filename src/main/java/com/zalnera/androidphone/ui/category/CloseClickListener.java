/*
 * Closes the web activity with finish() instead of going through onBackPressed.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CategoryWebActivity activity;

    CloseClickListener(CategoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
