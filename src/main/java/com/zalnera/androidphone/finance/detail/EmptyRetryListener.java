/*
 * Retry tap on the empty view. It hides that view and reruns the fragment's full loadData
 * sequence, including the network check.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener {


    final VideoDetailFragment owner;

    EmptyRetryListener(VideoDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.emptyLayout.setVisibility(View.GONE);
        owner.loadData();

    }
}
