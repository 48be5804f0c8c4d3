/*
 * Tip bar callbacks, each given the bar's layout view.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Handles the tip bar of an edit list: its close button and the bar itself.
 */
public interface LoadMoreHelper {

    void onTipsClosed(View layout);

    void onLoginClick(View layout);
}
