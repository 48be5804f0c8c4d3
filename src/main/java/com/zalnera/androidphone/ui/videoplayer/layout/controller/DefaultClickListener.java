/*
 * Click handler shared by panel areas that have no action: a tap re-shows the panel and refreshes
 * it through showAndRefresh.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

/**
 * For panel areas with no action of their own: a tap only brings the panel back up.
 */
class DefaultClickListener implements View.OnClickListener {

    final ControllerBase controller;

    DefaultClickListener(ControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A disabled panel ignores the tap.
        if (controller.isEnabled()) {
            controller.showAndRefresh();
        }
    }
}
