/*
 * Shows the anchor of a VodAnchorItem as a row with a round avatar, name, optional verified badge
 * and brief, and can open the anchor's info page. setData stores the item even when its anchor is
 * null, and fills the views only when an anchor is present. openAnchorPage reads that stored item,
 * so it returns early until an item with a named anchor has been bound.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.finance.model.anchor.StarInfo;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.VodAnchorItem;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zalnera.fresco.AsyncImageView;

public class FinanceVodAnchorView extends RelativeLayout implements FinanceDetailView {

    private Context context;

    private AsyncImageView avatar;

    private TextView pageView;

    private TextView nameView;

    private TextView briefView;

    /**
     * Last bound item. It is null before the first matching setData, and openAnchorPage reads it.
     */
    private VodAnchorItem data;

    public FinanceVodAnchorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceVodAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceVodAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Returns when there is no item, no anchor, or a null or empty username. Otherwise the URL
     * takes the anchor id unencoded and the username UTF-8 form-encoded, then gets a fixed src
     * parameter appended. The result goes to SchemeRouter as an html5 item of type 10, using the
     * stored context.
     */
    final void openAnchorPage() {
        if (data == null || data.anchor == null) {
            return;
        }
        if (TextUtils.isEmpty(data.anchor.username)) {
            return;
        }
        try {
            ListItem item = new ListItem();
            item.url = String.format("http://anchor.example/finance_app/h5/anchor_info/?id=%s&username=%s", data.anchor.id, URLEncoder.encode(data.anchor.username, "UTF-8"));
            item.url = item.url + "&src=playpage";
            item.author = "html5";
            item.type = 10;
            SchemeRouter.openFinanceItem(this.context, item);
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("encode username error");
        }
    }

    public void initView() {
        inflate(context, R.layout.finance_anchor_layout, this);
        avatar = (AsyncImageView) findViewById(R.id.finance_anchor_image);
        pageView = (TextView) findViewById(R.id.finance_anchor_page);
        nameView = (TextView) findViewById(R.id.finance_anchor_name);
        briefView = (TextView) findViewById(R.id.finance_anchor_brief);
        // A click anywhere on the row goes to a listener that holds this view.
        setOnClickListener(new VodAnchorClickListener(this));
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof VodAnchorItem) {
            data = (VodAnchorItem) baseItem;
            // A null anchor leaves the avatar, name and brief showing the previous item's values.
            if (data.anchor != null) {
                avatar.setCircleImageUrl(data.anchor.avatarUrl, R.drawable.avatar_online_43_43);
                nameView.setText(data.anchor.name);
                briefView.setText(data.anchor.brief);
                // The badge changes only for StarInfo anchors. verified == 1 adds it right of the
                // name with 2.5dp of padding, and any other value clears both. A non-StarInfo
                // anchor keeps whatever badge the view already had.
                if (data.anchor instanceof StarInfo) {
                    if (((StarInfo)data.anchor).verified == 1) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anchor_v, 0);
                        nameView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 2.5));
                    } else {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameView.setCompoundDrawablePadding(0);
                    }
                }
            }
        }
    }
}
