/*
 * Click handler with no body: a view that has a click listener is clickable, so the touch stops at
 * the toolbar.
 */
package com.zalnera.androidphone.web;

import android.view.View;

/**
 * Takes clicks on the toolbar's empty space so they do not reach the page under it.
 */
class ToolBarClickListener implements View.OnClickListener {

    final WebViewToolBar toolBar;

    ToolBarClickListener(WebViewToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
    }
}
