/*
 * Shows one live anchor as a row with a round avatar, name, optional verified badge and brief, and
 * can open that anchor's info page. setData stores the FinanceLiveAnchorData item and fills the
 * views. A click listener built from this view is attached to the whole row in initView.
 * openAnchorPage reads the stored item, so it returns early until setData has stored one.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.FinanceLiveAnchorData;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zalnera.fresco.AsyncImageView;

public class FinanceLiveAnchorView extends RelativeLayout implements FinanceDetailView{

    private Context context;

    private AsyncImageView avatar;

    private TextView pageView;

    private TextView nameView;

    private TextView briefView;

    /**
     * Last bound item. It is null until setData receives a FinanceLiveAnchorData, and
     * openAnchorPage reads it.
     */
    private FinanceLiveAnchorData data;

    public FinanceLiveAnchorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceLiveAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceLiveAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Returns without navigating when no item is bound or when its username is null or empty.
     * Otherwise it builds an html5 list item of type 10 and hands it to SchemeRouter. The item's
     * URL carries the id as it is and the username UTF-8 form-encoded (a space becomes +), then a
     * fixed src parameter.
     */
    final void openAnchorPage() {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.username)) {
            return;
        }
        try {
            ListItem item = new ListItem();
            item.url = String.format("http://anchor.example/finance_app/h5/anchor_info/?id=%s&username=%s", data.id, URLEncoder.encode(data.username, "UTF-8"));
            item.url = item.url + "&src=playpage";
            item.author = "html5";
            item.type = 10;
            SchemeRouter.openFinanceItem(context, item);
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
        setOnClickListener(new LiveAnchorClickListener(this));
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof FinanceLiveAnchorData) {
            data = (FinanceLiveAnchorData) baseItem;
            avatar.setCircleImageUrl(data.avatarUrl, R.drawable.avatar_online_43_43);
            nameView.setText(data.name);
            briefView.setText(data.brief);
            // Only verified == 1 shows the badge, drawn right of the name with 2.5dp of padding
            // converted to pixels. The else branch clears both the badge and the padding, so a
            // view rebound from a verified anchor to another anchor drops the badge.
            if (data.verified == 1) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anchor_v, 0);
                nameView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 2.5));
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameView.setCompoundDrawablePadding(0);
            }
        }
    }
}
