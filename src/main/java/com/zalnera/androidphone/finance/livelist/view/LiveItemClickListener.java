/*
 * Click handler on the card's program area that opens the bound item through SchemeRouter in every
 * live state.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.view.View;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class LiveItemClickListener implements View.OnClickListener {

    final LiveItemView view;

    final LiveItem item;

    LiveItemClickListener(LiveItemView view, LiveItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openFinanceItem(this.view.getContext(), this.item);
    }

}
