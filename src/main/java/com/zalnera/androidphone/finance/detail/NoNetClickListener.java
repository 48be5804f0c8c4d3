/*
 * Retry handler for the VOD no-network view: hides the inflated layout and requests the detail
 * again, which checks the network again.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class NoNetClickListener implements View.OnClickListener {
    final VodDetailFragment fragment;

    NoNetClickListener(VodDetailFragment activity) {
        fragment = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.noNetStub.setVisibility(View.GONE);
        fragment.loadVodInfo();
    }

}
