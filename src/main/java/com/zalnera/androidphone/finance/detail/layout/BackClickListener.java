/*
 * Click handler for the player mask's back view; it casts the mask's stored context to an Activity
 * and forwards the click to onBackPressed.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FinancePlayerMask mask;

    BackClickListener(FinancePlayerMask mask) {
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        ((Activity) mask.context).onBackPressed();
    }
}
