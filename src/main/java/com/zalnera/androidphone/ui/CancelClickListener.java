/*
 * Click listener for a BasePickViewActivity; any click hands that activity to
 * PickMenuDismissListener.dismiss.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Cancel in the pick menu.
 */
class CancelClickListener implements View.OnClickListener {

    final BasePickViewActivity activity;

    CancelClickListener(BasePickViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PickMenuDismissListener.dismiss(activity);
    }
}
