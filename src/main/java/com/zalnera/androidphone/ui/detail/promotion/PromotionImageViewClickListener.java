/*
 * Forwards a banner tap to reportClick with the promotion captured when setData built the
 * listener, so new data needs a new listener.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.view.View;

import com.zalnera.android.data.promotion.Promotion;

class PromotionImageViewClickListener implements View.OnClickListener {
    final PromotionImageView view;
    final Promotion promotion;

    PromotionImageViewClickListener(PromotionImageView view, Promotion promotion) {
        this.view = view;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        view.reportClick(promotion);
    }
}
