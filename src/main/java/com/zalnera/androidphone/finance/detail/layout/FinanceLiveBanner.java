/*
 * Shows the banner above the video. Depending on the order of the SectionItem passed to setData,
 * it shows either a text label or a formatted online-viewer count. Order 3 hides the banner text
 * and shows the label with end ellipsis, and order 2 shows the banner text and a count.
 * onOnlineCounts posts a LiveBannerRunnable to this view's queue. updateOnline keeps the latest
 * count and user list and rewrites the count text only when either of them changes.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.SectionItem;
import com.zalnera.androidphone.rongclound.OnlineCountListener;
import com.zalnera.androidphone.rongclound.model.ChatMessageBatch;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频区参数显示。
 */
public class FinanceLiveBanner extends LinearLayout implements FinanceDetailView, OnlineCountListener {

    private Context context;

    private TextView onlineNumView;
    private TextView bannerTextView;

    private SectionItem data;

    /**
     * Latest count and user list from updateOnline. setData reads onlineNum, so a count that
     * arrives before setData is shown once order 2 data is set.
     */
    private long onlineNum;
    private ArrayList<String> onlineUsers;


    public FinanceLiveBanner(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FinanceLiveBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FinanceLiveBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void setIBaseCallback(BaseCallback callback) {

    }

    void updateOnline(final long users, final ArrayList<String> list) {
        // A null list is ignored entirely, even if the count changed.
        if(list == null){
            return;
        }
        // Example: a count of 120 with list [a,b] against a stored 120 and [a,b] is skipped, while
        // a count of 121 or a list [a,c] updates.
        if (users != this.onlineNum || !sameList(list, this.onlineUsers)) {
            this.onlineNum = users;
            this.onlineUsers = list;
            // Count text is only written once setData has supplied data, the item is not order 3
            // and the count is positive.
            if (data != null && data.order != 3 && onlineNum > 0) {
                onlineNumView.setText(context.getResources().getString(R.string.online_num, AppHelper.formatCount(this.onlineNum,1)));
            }
        }
    }

    private boolean sameList(ArrayList<String> a, ArrayList<String> b) {
        // Null or empty lists never match, not even two empty ones, so an empty user list always
        // counts as a change.
        if (a == null || a.size() == 0 || b == null || b.size() == 0 || a.size() != b.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++) {
            // Compared by position, so the same names in another order count as different.
            if (!a.get(i).equals(b.get(i))) {
                return false;
            }
        }
        return true;
    }


    public void initViews(){
        inflate(context,R.layout.finance_layout_live_banner,this);
        onlineNumView = (TextView) findViewById(R.id.finance_watch_num);
        bannerTextView = (TextView) findViewById(R.id.finance_banner_text);
    }

    @Override
    public void onOnlineCounts(final List<ChatMessageBatch> counts) {
        // post runs the runnable on the thread that owns this view rather than on the caller's
        // thread.
        post(new LiveBannerRunnable(this,counts));
    }

    @Override
    public void setData(BaseItem data) {
        // Data that is not a SectionItem is ignored, and the previous item is kept.
        if (data instanceof SectionItem) {
            this.data = (SectionItem) data;
            if(this.data.order == 3){
                bannerTextView.setVisibility(GONE);
                onlineNumView.setText(this.data.label);
                onlineNumView.setEllipsize(TextUtils.TruncateAt.END);
            }else {
                // Orders other than 2 and 3 are stored but leave the views unchanged.
                if(this.data.order == 2){
                    onlineNumView.setEllipsize(null);
                    bannerTextView.setVisibility(VISIBLE);
                    // Precedence: a live onlineNum above zero, then data.time if it is positive,
                    // else 0. For example, onlineNum 0 with time 500 shows formatCount(500, 1).
                    if (onlineNum > 0) {
                        onlineNumView.setText(context.getResources().getString(R.string.online_num, AppHelper.formatCount(onlineNum, 1)));
                    } else if (this.data.time > 0) {
                        onlineNumView.setText(context.getResources().getString(R.string.online_num,AppHelper.formatCount(this.data.time,1)));
                    } else {
                        onlineNumView.setText(context.getResources().getString(R.string.online_num, 0));
                    }
                }
            }
        }
    }
}
