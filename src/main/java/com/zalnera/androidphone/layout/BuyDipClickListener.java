package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The buy button of the trial-minutes tip.
 */
final class BuyDipClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    BuyDipClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BuyHelper.buy(fragment, false);
    }
}
