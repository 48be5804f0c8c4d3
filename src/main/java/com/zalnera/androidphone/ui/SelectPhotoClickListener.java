/*
 * Pick menu entry that first runs the slide-down dismiss, then calls the activity's
 * inflateContentView.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Closes the pick menu and opens the gallery.
 */
class SelectPhotoClickListener implements View.OnClickListener {

    final BasePickViewActivity activity;

    SelectPhotoClickListener(BasePickViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // dismiss only starts the animation, so inflateContentView runs while the menu is still
        // sliding out.
        PickMenuDismissListener.dismiss(activity);
        activity.inflateContentView();
    }
}
