/*
 * Button click handler for a program that is live now; it opens the bound item through
 * SchemeRouter, the same call the other card listeners make.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.view.View;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class LiveNowClickListener implements View.OnClickListener {
    final LiveItemView view;

    final LiveItem item;

    LiveNowClickListener(LiveItemView view, LiveItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openFinanceItem(this.view.getContext(), this.item);
    }

}
