/*
 * Starts MainActivity with CLEAR_TOP, so an existing home screen is reused and the activities
 * above it are closed, then finishes the screen showing the page.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.finance.MainActivity;

/**
 * "Enter the app" on a page shown in WAP mode: opens the app's home screen and closes the page.
 */
class EnterAppClickListener implements View.OnClickListener {

    final CommonWebView webView;

    EnterAppClickListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(webView.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(webView.context instanceof Activity)) {
            // A context that is not an Activity cannot start an activity without NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        webView.context.startActivity(intent);
        // Only an Activity context can be finished; otherwise the page screen stays open.
        if (webView.context instanceof Activity) {
            ((Activity) webView.context).finish();
        }
    }
}
