/*
 * Forwards a tap on the promotion's action button to reportClick, using the promotion captured
 * when the listener was built rather than the view's current one.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.view.View;

import com.zalnera.android.data.promotion.Promotion;

class PromotionImageTextClickListener implements View.OnClickListener {
    final PromotionImageTextView view;
    final Promotion promotion;

    PromotionImageTextClickListener(PromotionImageTextView view, Promotion promotion) {
        this.view = view;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        view.reportClick(promotion);
    }
}
