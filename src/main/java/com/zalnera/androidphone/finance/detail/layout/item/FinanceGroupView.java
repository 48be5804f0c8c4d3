/*
 * Draws a section header, made of an icon and a title, for the finance detail list. Each
 * constructor stores the context and then inflates the layout. After that, setData picks a fixed
 * icon and label from the runtime type of the bound item. The callback passed to setIBaseCallback
 * is not kept.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.AlbumGroup;
import com.zalnera.androidphone.finance.detail.model.item.AnchorGroup;
import com.zalnera.androidphone.finance.detail.model.item.AnchorHeader;
import com.zalnera.androidphone.finance.detail.model.item.ChatTitle;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;

public class FinanceGroupView extends RelativeLayout implements FinanceDetailView{
    /**
     * Stored before initView runs, because initView inflates with it.
     */
    private Context context;
    private ImageView icon;
    private TextView title;

    public FinanceGroupView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Must run before setData, because it fills icon and title from the inflated layout. Calling
     * it again would inflate a second copy of the layout into this view.
     */
    public void initView() {
        inflate(context, R.layout.finance_group_layout, this);
        icon = (ImageView) findViewById(R.id.finance_group_icon);
        title = (TextView) findViewById(R.id.finance_group_title);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        // AnchorGroup and AnchorHeader share one header. Any item type not checked here leaves the
        // previous icon and label in place.
        if (baseItem instanceof AnchorGroup || baseItem instanceof AnchorHeader) {
            icon.setImageResource(R.drawable.finance_group_anchor_icon);
            title.setText("主播");
        } else if (baseItem instanceof ChatTitle) {
            icon.setImageResource(R.drawable.finance_group_comment_icon);
            title.setText("大家聊");
        } else if (baseItem instanceof AlbumGroup) {
            icon.setImageResource(R.drawable.finance_group_album_icon);
            title.setText("专辑");
        }
    }
}
