/*
 * Sends the click to BuyHelper.buy with true as its second argument, the same call the trial buy
 * button makes.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The buy button of the download tip shown to logged-out users.
 */
final class DownloadBuyClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    DownloadBuyClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BuyHelper.buy(fragment, true);
    }
}
