package com.zalnera.androidphone.finance.livelist.view;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.finance.live.list.LiveAnchor;
import com.zalnera.androidphone.finance.social.follow.FollowManager;
import com.zalnera.androidphone.ui.login.LoginActivity;

/**
 * Follow button of the single anchor view: a logged-out user is sent to login; otherwise the
 * button shows loading and the follow state is switched, the result arriving at the owner.
 */
class FollowClickListener implements View.OnClickListener {

    final HoriVertAnchor owner;
    final AnchorViewHolder holder;
    final LiveAnchor anchor;

    FollowClickListener(HoriVertAnchor owner, AnchorViewHolder holder, LiveAnchor anchor) {
        this.owner = owner;
        this.holder = holder;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        if (!AccountPreferences.getLogin(owner.getContext())) {
            owner.getContext().startActivity(new Intent(owner.getContext(), LoginActivity.class));
            return;
        }
        // The tag keeps the state before the click, which the owner's callbacks read back.
        boolean followed = Boolean.TRUE.equals(holder.followButton.getTag());
        holder.followButton.showLoading();
        FollowManager.getInstance(owner.getContext()).setFollowed(anchor, !followed, owner);
    }
}
