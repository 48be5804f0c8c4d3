/*
 * Button click handler for a finished program, used whether or not replay is allowed; it opens the
 * bound item through SchemeRouter like the other card listeners.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.view.View;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class ReplayClickListener implements View.OnClickListener {
    final LiveItemView view;

    final LiveItem item;

    ReplayClickListener(LiveItemView view, LiveItem item) {
        this.view = view;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        SchemeRouter.openFinanceItem(this.view.getContext(), this.item);
    }

}
