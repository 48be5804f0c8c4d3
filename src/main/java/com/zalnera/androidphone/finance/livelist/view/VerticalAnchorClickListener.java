package com.zalnera.androidphone.finance.livelist.view;

import android.view.View;

import com.zalnera.android.data.finance.live.list.LiveAnchor;

/**
 * Opens the anchor's page from the single anchor view.
 */
class VerticalAnchorClickListener implements View.OnClickListener {

    final HoriVertAnchor owner;
    final LiveAnchor anchor;

    VerticalAnchorClickListener(HoriVertAnchor owner, LiveAnchor anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        owner.openAnchorInfo(anchor);
    }
}
