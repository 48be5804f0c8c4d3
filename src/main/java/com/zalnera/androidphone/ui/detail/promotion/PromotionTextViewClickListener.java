/*
 * Forwards a tap on a PromotionTextView to reportClick with the promotion it was built with, which
 * routes it through SchemeRouter and logs the click.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.view.View;

import com.zalnera.android.data.promotion.Promotion;

class PromotionTextViewClickListener implements View.OnClickListener {
    final PromotionTextView view;
    final Promotion promotion;

    PromotionTextViewClickListener(PromotionTextView view, Promotion promotion) {
        this.view = view;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        view.reportClick(promotion);
    }
}
