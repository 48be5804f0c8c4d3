/*
 * Click handler whose only effect is to toggle the live fragment's chat room panel.
 */
package com.zalnera.androidphone.finance.detail;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {


    final FinanceLiveDetailFragment owner;

    ReloadClickListener(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleChatRoom();
    }
}
