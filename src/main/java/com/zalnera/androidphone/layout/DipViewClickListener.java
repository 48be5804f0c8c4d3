/*
 * Sends the click to BuyHelper.buy with false as its second argument, unlike the download and
 * trial buy buttons, which pass true.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The buttons of the purchase panel shown when a trial is over.
 */
final class DipViewClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    DipViewClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BuyHelper.buy(fragment, false);
    }
}
