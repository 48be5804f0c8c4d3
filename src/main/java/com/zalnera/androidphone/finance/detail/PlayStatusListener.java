/*
 * When the watched status view reports hidden, this forces the live fragment into the playing
 * state and starts playback with flag true.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.androidphone.finance.detail.layout.StatusListener;

class PlayStatusListener implements StatusListener {


    final FinanceLiveDetailFragment owner;

    PlayStatusListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHidden() {
        owner.setPlayStatus(PlayStatus.STATUS_PLAYING);
        owner.playVideo(true);
    }
}
