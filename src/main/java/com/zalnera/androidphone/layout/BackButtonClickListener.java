package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Closes the activity that hosts the back button.
 */
final class BackButtonClickListener implements View.OnClickListener {

    final BackButton button;

    BackButtonClickListener(BackButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Context context = button.getContext();
        // Views may be inflated with a wrapped context; unwrap until the activity is found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
