/*
 * Shows one anchor's avatar, name with an optional verified badge and up to three tags, and opens
 * the anchor's profile page when the avatar or name is tapped. setAnchor stores the anchor and a
 * source code, then fills the views. onClick builds the profile URL from the stored anchor's id,
 * its URL-encoded username and the src part that getSrc derives from the source code. Until a
 * non-null anchor has been set, clicks do nothing.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.livelist.model.AnchorInfo;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.utils.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zalnera.fresco.AsyncImageView;

public class LivelistAnchor extends FrameLayout implements View.OnClickListener {

    private AsyncImageView avatarView;
    private TextView nameView;
    private TextView tag0View;
    private TextView tag1View;
    private TextView tag2View;

    private AnchorInfo anchor;

    /**
     * The item type passed in by LiveItemView.bindData; getSrc turns it into the src query part.
     */
    private int source;

    public LivelistAnchor(Context context) {
        this(context, null);
    }

    public LivelistAnchor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivelistAnchor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.finance_anchor, this);
        avatarView = (AsyncImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.anchor_name);
        nameView.setOnClickListener(this);
        tag0View = (TextView) findViewById(R.id.tag0);
        tag1View = (TextView) findViewById(R.id.tag1);
        tag2View = (TextView) findViewById(R.id.tag2);
    }

    /**
     * For example, source 5, stamped by LiveListAdapter for the first list label, yields
     * &src=livepage; a source other than 1, 5 or 6 adds nothing.
     */
    private String getSrc() {
        if (anchor == null) {
            return "";
        }

        if (1 == source) {
            return "&src=home";
        } else if (5 == source) {
            return "&src=livepage";
        } else if (6 == source) {
            return "&src=noticepage";
        }
        return "";
    }

    public void setAnchor(AnchorInfo anchor, int source) {
        // A null anchor hides the view and returns without touching the stored anchor or source.
        if (anchor == null) {
            setVisibility(GONE);
            return;
        }
        this.anchor = anchor;

        this.source = source;

        setVisibility(VISIBLE);

        avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_43_43);

        nameView.setText(anchor.name);
        // Only 1 shows the badge; any other value, including the default 0, clears both the
        // drawable and its padding, so a reused view does not keep an old badge.
        if (anchor.verified == 1) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anchor_v, 0);
            nameView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 6));
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameView.setCompoundDrawablePadding(0);
        }

        // All three tags start hidden, so a view reused for an anchor with fewer tags shows none
        // of the old ones.
        tag0View.setVisibility(GONE);
        tag1View.setVisibility(GONE);
        tag2View.setVisibility(GONE);

        // The cases fall through. Three or more tags enter default and fill tag2, then tag1, then
        // tag0; two tags start at tag1, and one starts at tag0. Tags past the third are ignored,
        // an empty tag leaves its slot hidden, and each shown tag goes through AppHelper.truncate
        // with a limit of 6.
        switch (anchor.tags.size()) {
            case 0:
                break;
            default:
                String tag2 = anchor.tags.get(2);
                if (!TextUtils.isEmpty(tag2)) {
                    tag2View.setText(AppHelper.truncate(tag2, 6));
                    tag2View.setVisibility(VISIBLE);
                }
            case 2:
                String tag1 = anchor.tags.get(1);
                if (!TextUtils.isEmpty(tag1)) {
                    tag1View.setText(AppHelper.truncate(tag1, 6));
                    tag1View.setVisibility(VISIBLE);
                }
            case 1:
                String tag0 = anchor.tags.get(0);
                if (!TextUtils.isEmpty(tag0)) {
                    tag0View.setText(AppHelper.truncate(tag0, 6));
                    tag0View.setVisibility(VISIBLE);
                }
        }

    }

    @Override
    public void onClick(View v) {
        if (anchor == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.anchor_name:
                try {
                    // An empty username opens nothing.
                    if (!TextUtils.isEmpty(anchor.username)) {
                        ListItem listItem = new ListItem();
                        listItem.author = "html5";
                        // The username is encoded as UTF-8 so that spaces and reserved characters
                        // cannot break the query; the checked exception is only logged.
                        String name = "&username=" + URLEncoder.encode(anchor.username, "UTF-8");
                        // For example, id 42, username a b and source 6 give
                        // ?id=42&username=a+b&src=noticepage on the profile page, opened as a
                        // ListItem whose author is html5.
                        listItem.url = "http://h5.example/finance_app/h5/anchor_info/?id=" + anchor.id + name + getSrc();
                        SchemeRouter.openFinanceItem(getContext(), listItem);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.error("encode username error");
                }
                break;
        }
    }
}
