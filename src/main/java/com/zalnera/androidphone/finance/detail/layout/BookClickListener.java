/*
 * Click handler for the booking button that hands each click to the mask's toggleBooking.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.view.View;

class BookClickListener implements View.OnClickListener {
    final FinancePlayerMask mask;

    BookClickListener(FinancePlayerMask mask) {
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        mask.toggleBooking();
    }
}
