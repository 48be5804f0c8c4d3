/*
 * Retry handler for the live no-network view: hides the inflated layout and asks the owner to load
 * its data again.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class LiveNoNetClickListener implements View.OnClickListener {
    final FinanceLiveDetailFragment owner;

    LiveNoNetClickListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noNetStub.setVisibility(View.GONE);
        owner.loadData();
    }

}
