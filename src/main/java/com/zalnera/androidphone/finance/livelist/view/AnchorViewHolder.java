package com.zalnera.androidphone.finance.livelist.view;

import android.widget.TextView;

import com.zalnera.androidphone.layout.FollowButton;

import zalnera.fresco.AsyncImageView;

/**
 * Views of one anchor in {@link HoriVertAnchor}; the small horizontal cells leave the description
 * and follow button null.
 */
class AnchorViewHolder {

    final HoriVertAnchor owner;
    AsyncImageView avatarView;
    TextView nameView;
    TextView descView;
    FollowButton followButton;

    AnchorViewHolder(HoriVertAnchor owner) {
        this.owner = owner;
    }
}
