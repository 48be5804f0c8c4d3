/*
 * Abstract base for the promotion views on a detail screen. Subclasses bind an ApiResponse through
 * setData and return it through getData, and the base holds the construction context and the show
 * and click reporting. reportShow records a detail_promotion_show event at most once per view
 * instance. reportClick opens the item through SchemeRouter and records a click event when the
 * item is a Promotion.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.promotion.Promotion;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.category.SchemeRouter;

public abstract class BasePromotionView extends LinearLayout {
    protected Context context;
    protected String templateId;
    /**
     * Set by the first reportShow call with non-null data and never reset here, so later setData
     * or refresh calls on the same view record no further show event.
     */
    protected boolean shown;

    protected BasePromotionView(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void setData(ApiResponse data);

    public abstract ApiResponse getData();

    public String getTemplateId() {
        return templateId;
    }

    public void reportShow(Promotion data) {
        // A null promotion neither records an event nor uses up the one show for this view.
        if (!shown && data != null) {
            shown = true;
            /**umeng event**/
            AccountUtils.recordUmengEvent(context, "detail_promotion_show", data.name);
            LogUtils.debug("umeng_detail_promotion_show:" + data.name);
        }
    }

    public void reportClick(ApiResponse data) {
        if (data != null) {
            SchemeRouter.openItem(context, data, 50);
            // Routing happens for any ApiResponse, but only a Promotion produces the click event
            // with id and name joined by an underscore.
            if (data instanceof Promotion) {
                Promotion promotion = (Promotion) data;
                AccountUtils.recordUmengEvent(context, "detail_promotion_click", promotion.id + "_" + promotion.name);
                LogUtils.debug("umeng_detail_promotion_click:" + promotion.id + "_" + promotion.name);
            }

        }
    }
}
