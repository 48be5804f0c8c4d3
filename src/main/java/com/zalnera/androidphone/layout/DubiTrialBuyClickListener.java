/*
 * Sends the click to BuyHelper.buy with true as its second argument, the same call the download
 * buy button makes.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The buy button of the trial tip.
 */
final class DubiTrialBuyClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    DubiTrialBuyClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BuyHelper.buy(fragment, true);
    }
}
