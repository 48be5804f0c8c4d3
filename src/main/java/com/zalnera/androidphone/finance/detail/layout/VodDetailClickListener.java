/*
 * Click handler that forwards a back click to the detail view's callback and does nothing when no
 * callback is set.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;

class VodDetailClickListener implements View.OnClickListener {
    final BaseVodDetailView detailView;

    VodDetailClickListener(BaseVodDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        if (detailView.callback != null) {
            detailView.callback.onBackClicked();
        }
    }
}
