/*
 * Hides the tip bar through the activity's showTips and then passes the tip view to
 * footerHelper.onTipsClosed, when the screen has a footerHelper.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.ppfinance.androidphone.R;

/**
 * Closes the tip bar and tells the screen's tip handler.
 */
class TipsCloseClickListener implements View.OnClickListener {

    final BaseEditActivity activity;

    TipsCloseClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view is looked up before it is hidden, so the helper receives the tips view that was
        // just set to GONE.
        View tips = activity.findViewById(R.id.tips);
        activity.showTips(View.GONE);
        if (activity.footerHelper != null) {
            activity.footerHelper.onTipsClosed(tips);
        }
    }
}
