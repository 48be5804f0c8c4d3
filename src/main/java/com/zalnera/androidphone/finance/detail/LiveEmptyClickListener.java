/*
 * Retry handler for the live empty view: hides the inflated empty layout and asks the owner to
 * load its data again.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class LiveEmptyClickListener implements View.OnClickListener {
    final FinanceLiveDetailFragment owner;

    LiveEmptyClickListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.emptyStub.setVisibility(View.GONE);
        owner.loadData();
    }

}
