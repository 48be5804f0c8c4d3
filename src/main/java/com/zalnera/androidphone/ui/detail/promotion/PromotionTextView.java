/*
 * Shows a promotion as a single text line: actionText is placed in promotion_title, the whole view
 * is the click target, and the show is recorded on the first bind.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.promotion.Promotion;

public class PromotionTextView extends BasePromotionView {

    private Promotion promotion;
    private View clickView;

    public PromotionTextView(Context context) {
        super(context);
    }

    @Override
    public ApiResponse getData() {
        return promotion;
    }

    @Override
    public void setData(ApiResponse data) {
        // Null or non-Promotion data is ignored, so the previous text and listener remain.
        if (data == null || !(data instanceof Promotion)) {
            return;
        }
        promotion = (Promotion) data;
        reportShow(promotion);
        TextView title = (TextView) this.findViewById(R.id.promotion_title);
        title.setText(promotion.actionText);
        final Promotion pData = promotion;
        clickView = this;
        // The listener is replaced on each setData, so only the latest promotion is handled on
        // click.
        clickView.setOnClickListener(new PromotionTextViewClickListener(this, pData));
    }
}
