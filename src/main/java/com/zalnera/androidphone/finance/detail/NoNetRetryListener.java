/*
 * Retry tap on the no-network view. It hides that view and re-announces the current video to a
 * DetailHost context with flag true. It then reruns loadData, which checks connectivity again.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class NoNetRetryListener implements View.OnClickListener {


    final VideoDetailFragment owner;

    NoNetRetryListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noNetLayout.setVisibility(View.GONE);
        if (owner.getContext() instanceof DetailHost) {
            ((DetailHost) owner.getContext()).onVideoSelected(owner.video, true);
        }
        owner.loadData();

    }
}
