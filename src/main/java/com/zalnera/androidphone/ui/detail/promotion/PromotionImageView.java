/*
 * Shows a promotion as a single banner image as wide as the screen. setData records the show and
 * sets both the image and the default cover layout to the display width, with height = width ×
 * 0.2016. It then loads imageUrl and attaches PromotionImageViewClickListener to the whole view.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.promotion.Promotion;

import zalnera.fresco.AsyncImageView;

public class PromotionImageView extends BasePromotionView {

    private Context context4;
    private Promotion promotion;

    private View clickView;

    public PromotionImageView(Context context) {
        super(context);
    }

    @Override
    public ApiResponse getData() {
        return promotion;
    }

    @Override
    public void setData(ApiResponse data) {
        // Null or non-Promotion data is ignored, and the earlier banner stays.
        if (data == null || !(data instanceof Promotion)) {
            return;
        }
        promotion = (Promotion) data;
        reportShow(promotion);
        context4 = getContext();
        clickView = this;
        int margin = context4.getResources().getDimensionPixelSize(R.dimen.margin_left_right);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        int width = ((Activity) context4).getWindowManager().getDefaultDisplay().getWidth();
        AsyncImageView promotionImg = (AsyncImageView) this.findViewById(R.id.promotion_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionImg.getLayoutParams();
        lp.width = width;
        // The int cast truncates, so a 1080-pixel width gives 1080 × 0.2016 = 217.728 and a height
        // of 217.
        lp.height = (int) (width * 0.2016f);
        promotionImg.setImageUrl(promotion.imageUrl);
        // The cover layout gets the same width and height, so it covers exactly the image's area.
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) this.findViewById(R.id.default_cover_layout).getLayoutParams();
        cp.width = width;
        cp.height = lp.height;
        final Promotion pData = promotion;
        clickView.setOnClickListener(new PromotionImageViewClickListener(this, pData));
    }
}
