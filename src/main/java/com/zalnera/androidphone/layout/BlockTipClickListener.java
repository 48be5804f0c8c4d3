package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Tapping the block tip closes it at once instead of waiting for its timeout.
 */
final class BlockTipClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    BlockTipClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handler.removeMessages(UiHandler.MSG_HIDE_BLOCK_TIP);
        v.setVisibility(View.GONE);
    }
}
