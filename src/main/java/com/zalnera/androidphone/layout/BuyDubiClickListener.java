package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The buy button of the tip shown to logged-out users during a trial.
 */
final class BuyDubiClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    BuyDubiClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BuyHelper.buy(fragment, true);
    }
}
