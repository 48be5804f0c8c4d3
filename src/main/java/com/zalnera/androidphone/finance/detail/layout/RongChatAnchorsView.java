/*
 * Shows a chat header made of one highlighted type-1 anchor in a fixed avatar and name, plus a row
 * of small avatar items for type-3 anchors. setAnchors sorts the list by type, appends row items
 * through addAnchorItem, and fills the fixed views only when both kinds are present. The click
 * listeners receive this view and an anchor, and openAnchorInfo builds the profile jump with the
 * sourceType saved by the last non-empty setAnchors call.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.finance.jump.ActivityBean;
import com.zalnera.android.data.finance.live.chat.ChatAnchor;
import com.zalnera.android.data.url.FinanceUrls;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.category.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

public class RongChatAnchorsView extends LinearLayout{
	private AsyncImageView avatarView;   //苹果的头像
    private TextView nameView;    //苹果的名字
    
    private int sourceType;   //跳转时传入到主页里面的参数
    /**
     * Receives one small item per type-3 anchor, appended in list order by addAnchorItem.
     */
    private LinearLayout container;
	public RongChatAnchorsView(Context context) {
		super(context);
		initViews();
	}
	public RongChatAnchorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public RongChatAnchorsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		// Inflates rong_anchors into this view itself, so the findViewById calls below search that
		// layout; every constructor routes here.
		inflate(getContext(), R.layout.rong_anchors, this);
		avatarView = (AsyncImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		container = (LinearLayout) findViewById(R.id.horiz_container);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	private void addAnchorItem(ChatAnchor anchor){
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.avatar_vertical_small, null);  
        ViewGroup.MarginLayoutParams layoutparams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        // The 4.5dp gap before each item is converted to pixels for the current screen density.
        layoutparams.leftMargin = DisplayUtil.dip2px(getContext(), 4.5) ;
        AsyncImageView avatarView = (AsyncImageView) layout.findViewById(R.id.avatar);
        avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_32_32); 
        TextView nameView = (TextView) layout.findViewById(R.id.name);
        nameView.setText(anchor.nickName);
        layout.setOnClickListener(new AnchorItemClickListener(RongChatAnchorsView.this, anchor));
        container.addView(layout,layoutparams);
	}
	
	/*   
	 * 响应事件 
	 */
	final void openAnchorInfo(ChatAnchor anchor) {
		try {
			// Anchors without a userName open nothing.
			if (!TextUtils.isEmpty(anchor.userName)) {
				ActivityBean activityBean = new ActivityBean();
				activityBean.type = "html5";
				// URL-encoding keeps spaces and symbols from breaking the query string; for
				// example "a b" becomes "&username=a+b".
				String username = "&username=" + URLEncoder.encode(anchor.userName, "UTF-8");
				activityBean.url = "http://anchor.example/h5/anchor_info/?id=" + anchor.id + username + FinanceUrls.getSourceParams(sourceType);
				ActivityUtil.jump(getContext(), activityBean);
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.error("encode username error");
		}

	}
	

	public void setAnchors(List<ChatAnchor> anchors, int sourceType) {
		if (anchors == null || anchors.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		// Stored only for non-empty lists; openAnchorInfo reads it when a click builds the URL.
		this.sourceType = sourceType;
		List<ChatAnchor> appleTemp = new ArrayList<ChatAnchor>();
		List<ChatAnchor> guestTemp = new ArrayList<ChatAnchor>();
		for (ChatAnchor anchor : anchors) {
			// Type 1 anchors only feed the header, type 3 anchors are added to the row at once,
			// and other types are dropped; for types [1, 3, 3, 2] the row gets two items and the
			// header shows the type-1 anchor.
			switch (anchor.type) {
			case 1: // apple
				appleTemp.add(anchor);
				break;
			case 3: // guest
				guestTemp.add(anchor);
				addAnchorItem(anchor);
				break;
			default:
				break;
			}
		}
		
		// The view is visible only with at least one anchor of each type; when it is hidden, any
		// type-3 items added above stay in the container.
		if (guestTemp.size() == 0||appleTemp.size()==0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			// With several type-1 anchors only the first in list order is shown.
			ChatAnchor anchor=appleTemp.get(0);
			avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_32_32);
			nameView.setText(anchor.nickName);
			AnchorClickListener listener = new AnchorClickListener(RongChatAnchorsView.this, anchor);
	        avatarView.setOnClickListener(listener);
	        nameView.setOnClickListener(listener);
		}
		
	}

}
