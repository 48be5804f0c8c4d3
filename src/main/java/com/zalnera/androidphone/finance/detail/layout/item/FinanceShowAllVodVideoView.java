/*
 * Draws the show-all row for a VodVideoGroup, with a button whose click listener is built from
 * this view. setIBaseCallback keeps only a VodDetailCallback and setData keeps only a
 * VodVideoGroup, both in package-visible fields. Input of any other type is ignored, and the
 * fields stay as they were.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.layout.BaseVodDetailView;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.VodVideoGroup;

public class FinanceShowAllVodVideoView extends LinearLayout implements FinanceDetailView {

    BaseVodDetailView vodDetailView;
    VodVideoGroup data;
    VodDetailCallback callback;
    Context context;
    private TextView showAllButton;
    public FinanceShowAllVodVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated before the button is wired, because findViewById finds nothing until
     * then. Only the single-argument constructor exists, and it calls this.
     */
    private void initView() {
        inflate(context, R.layout.finance_layout_show_all_vod, this);
        showAllButton = (TextView) findViewById(R.id.show_all_vod);
        showAllButton.setOnClickListener(new ShowAllVodClickListener(this));
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
        if (baseCallback instanceof VodDetailCallback) {
            callback = (VodDetailCallback) baseCallback;
        }
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof VodVideoGroup) {
            data = (VodVideoGroup) baseItem;
        }
    }
}
