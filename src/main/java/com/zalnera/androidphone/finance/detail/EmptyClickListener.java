/*
 * Retry handler for the VOD empty view: hides the inflated empty layout through its ViewStub and
 * requests the detail again.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final VodDetailFragment fragment;

    EmptyClickListener(VodDetailFragment activity) {
        fragment = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyStub.setVisibility(View.GONE);
        fragment.loadVodInfo();
    }


}
