/*
 * Shows live anchors either as one detailed card or, for two or more, as a horizontal row whose
 * item views are reused. setData or setAnchors picks the mode: one anchor goes to
 * setVerticalAnchorInfo, which wires the follow button and records currentAnchor, and more go to
 * setHorizontalAnchorInfo, which recycles the views in horizontalViews and clears currentAnchor.
 * Follow results arrive through the FollowCallback methods, which only touch the card while
 * currentAnchor is set. View holders live in view tags, and the card's holder is built once in
 * initViews.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.finance.jump.ActivityBean;
import com.zalnera.android.data.finance.live.list.LiveAnchor;
import com.zalnera.android.data.url.FinanceUrls;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.finance.detail.callback.IBaseCallback;
import com.zalnera.androidphone.finance.detail.layout.DetailSectionView;
import com.zalnera.androidphone.finance.detail.model.SectionData;
import com.zalnera.androidphone.finance.detail.model.section.AnchorSection;
import com.zalnera.androidphone.finance.social.follow.FollowManager;
import com.zalnera.androidphone.finance.social.follow.callback.FollowCallback;
import com.zalnera.androidphone.layout.FollowButton;
import com.zalnera.androidphone.ui.category.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * 同时显示横向和竖向的主播名单
 */
public class HoriVertAnchor extends RelativeLayout implements FollowCallback, DetailSectionView {

	private View verticalAnchorView;    //竖向的anchor layout
	private View horizontalScrollView;   //横向的anchor layout
	private LinearLayout horizontalContainer;   //横向anchor layout用一个container称载
	/**
	 * Row items already inflated, kept so later calls rebind them instead of inflating again; the
	 * list only grows.
	 */
	private List<View> horizontalViews;    
	/**
	 * Non-null only in single-anchor mode; the follow callbacks check it before touching the card.
	 */
	private LiveAnchor currentAnchor;    //当前主要的anchor
	private View guestNameView;// 显示“嘉宾”的布局
	private int sourceType;   //跳转时传入到主页里面的参数
	
	public HoriVertAnchor(Context context) {
		super(context);
		initViews();
	}
	
	public HoriVertAnchor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public HoriVertAnchor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * 初始化view, 一竖向view; 2. 横向scrollable; 3. "嘉宾"文字view
	 */
	private void initViews() 
	{
		inflate(getContext(), R.layout.guest_container, this);
		verticalAnchorView = findViewById(R.id.vertical_anchor);
		horizontalScrollView = findViewById(R.id.horizontal_anchor_scorll_conatiner);
		horizontalContainer = (LinearLayout) findViewById(R.id.horizontal_anchor_conatiner);
		guestNameView = findViewById(R.id.guest_name);
		
		// The card's holder is built once and kept in its tag, so setVerticalAnchorInfo and the
		// follow callbacks reuse it without new lookups.
		AnchorViewHolder holder = new AnchorViewHolder(this);
		holder.avatarView = (AsyncImageView) verticalAnchorView.findViewById(R.id.avatar);
		holder.nameView = (TextView) verticalAnchorView.findViewById(R.id.anchor_name);
		holder.descView = (TextView) verticalAnchorView.findViewById(R.id.desc);
		holder.followButton = (FollowButton) verticalAnchorView.findViewById(R.id.follow);
		// The follow callbacks unbox this tag, so it has to stay a Boolean.
		holder.followButton.setTag(false);
		verticalAnchorView.setTag(holder);
	}
	
	/**
	 * Only the top byte decides: 0x01000005 masks to 0x01000000 and shows the label, 0x06000000
	 * hides it, and any other top byte leaves its visibility as it was.
	 */
	private void updateGuestNameVisibility(int sourceType) 
	{
		// 按高8位区分来源类型
		switch(sourceType&(0xff<<24)) {
		case 0x01000000:
			guestNameView.setVisibility(View.VISIBLE);
			break;
		case 0x06000000:
			guestNameView.setVisibility(View.GONE);
			break;
		}
	}
	
	/*
	 * 响应事件 
	 */
	final void openAnchorInfo(LiveAnchor anchor) {
		try {
			// Does nothing for an empty userName; otherwise the query carries the id, the UTF-8
			// URL-encoded username and the source parameters for the sourceType saved by
			// setAnchors.
			if (!TextUtils.isEmpty(anchor.userName)) {
				ActivityBean activityBean = new ActivityBean();
				activityBean.type = "html5";
				String username = "&username=" + URLEncoder.encode(anchor.userName, "UTF-8");
				activityBean.url = "http://anchor.example/h5/anchor_info/?id=" + anchor.id + username + FinanceUrls.getSourceParams(sourceType);
				ActivityUtil.jump(getContext(), activityBean);
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.error("encode username error");
		}

	}
	
	// 初始化多个竖排主播的布局数据
	private void setHorizontalAnchorInfo(List<LiveAnchor> anchors) 
	{
		// currentAnchor is null in the horizontal state, so a follow callback arriving now is
		// ignored.
		currentAnchor = null; 
		if (horizontalViews == null) {
			horizontalViews = new ArrayList<View>();
		}		
		
		// Zero or more means enough views exist; with 5 views and 3 anchors, count is 2, so the
		// first 3 are rebound and the last 2 hidden.
		int count = horizontalViews.size() - anchors.size();
		if (count >= 0) {
			int i = 0;
			for (; i < anchors.size(); i++) {
				View view = horizontalViews.get(i);
				view.setVisibility(View.VISIBLE);
				AnchorViewHolder holder = (AnchorViewHolder) view.getTag();
				LiveAnchor anchor = anchors.get(i);
				holder.avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_43_43);
				holder.nameView.setText(anchor.nickName);
				HorizontalAnchorClickListener listener = new HorizontalAnchorClickListener(HoriVertAnchor.this, anchor);
				view.setOnClickListener(listener);
			}
			
			for (; i < horizontalViews.size(); i++) {
				View view = horizontalViews.get(i);
				view.setVisibility(View.GONE);
			}
		} else {
			// With 2 views and 4 anchors, count is -2, so 2 views are inflated; the list then
			// matches anchors.size() and the loop below binds every entry.
			for (int i = 0; i < -count; i++) {
				// Passing the container without attaching keeps the item layout's own size
				// parameters; addView below attaches it.
				View view = LayoutInflater.from(getContext()).inflate(R.layout.avatar_vertical, horizontalContainer, false);
				
				AnchorViewHolder holder = new AnchorViewHolder(HoriVertAnchor.this);
				holder.avatarView = (AsyncImageView) view.findViewById(R.id.guest_avatar);
				holder.nameView = (TextView) view.findViewById(R.id.guest_name);
				view.setTag(holder);
				
				horizontalContainer.addView(view);
				horizontalViews.add(view);
			}
			
			for (int i = 0; i < horizontalViews.size(); i++) {
				View view = horizontalViews.get(i);
				view.setVisibility(View.VISIBLE);
				AnchorViewHolder holder = (AnchorViewHolder) view.getTag();
				LiveAnchor anchor = anchors.get(i);
				holder.avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_43_43);
				holder.nameView.setText(anchor.nickName);
				view.setOnClickListener(new HorizontalAnchorClickListener(HoriVertAnchor.this, anchor));
			}
		}
		
	}
	
	// 初始化一个竖直显示的主播布局数据
	private void setVerticalAnchorInfo(LiveAnchor anchor) 
	{
		currentAnchor = anchor;
		AnchorViewHolder holder = (AnchorViewHolder) verticalAnchorView.getTag();
		
		holder.avatarView.setCircleImageUrl(anchor.avatarUrl, R.drawable.avatar_online_43_43);
		holder.nameView.setText(anchor.nickName);
		// An empty description hides the line; a later anchor with text shows it again.
		if (TextUtils.isEmpty(anchor.description)) {
			holder.descView.setVisibility(View.GONE);
		} else {
			holder.descView.setText(anchor.description);
			holder.descView.setVisibility(View.VISIBLE);
		}
		
		// 跳转到主播页
		VerticalAnchorClickListener listener = new VerticalAnchorClickListener(HoriVertAnchor.this, anchor);
		
		// apple, 展示“V”图标
		if (anchor.type == 1) { 
			// Both branches set the drawable and padding because the holder is reused, and a
			// previous type-1 anchor would otherwise leave its icon.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anchor_v, 0);
			holder.nameView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 3.0));
		} else {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.nameView.setCompoundDrawablePadding(0);
		}

        holder.avatarView.setOnClickListener(listener);
        holder.nameView.setOnClickListener(listener);
        
        // 是否关注按钮
		holder.followButton.setFollowState(FollowManager.getInstance(getContext()).isFollowed(anchor.userName), anchor.userName);
        // 关注按钮点击事件
        holder.followButton.setOnClickListener(new FollowClickListener(HoriVertAnchor.this, holder, anchor));
	}
	
	@Override
	public void onFollowFailed(int followed, String userName) 
	{
		// Casts the context to Activity, so this view must be inflated with an Activity context.
		// Updates are skipped once it is finishing or no single anchor is shown.
		if (!((Activity) getContext()).isFinishing() && currentAnchor != null) {
			AnchorViewHolder holder = (AnchorViewHolder) verticalAnchorView.getTag();
			// Puts the button back to the Boolean in its tag and shows the userName argument as a
			// short toast.
			holder.followButton.setFollowState((Boolean) holder.followButton.getTag(), currentAnchor.userName);
			ToastUtil.showShortMsg(getContext(), userName);
		}
	}
	
	@Override
	public void onFollowSucceeded(LiveAnchor anchor) 
	{
		// Only acts when the result matches the anchor now on the card, so a late callback for an
		// earlier anchor leaves the button alone.
		if (!((Activity) getContext()).isFinishing() && currentAnchor != null && anchor.userName.equals(currentAnchor.userName)) {
			AnchorViewHolder holder = (AnchorViewHolder) verticalAnchorView.getTag();
			// Shows the opposite of the Boolean held in the button's tag.
			holder.followButton.setFollowState(!(Boolean) holder.followButton.getTag(), currentAnchor.userName);
		}
	}
	
	public void setAnchors(List<LiveAnchor> anchors, int sourceType) 
	{
		if (anchors == null || anchors.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		
		setVisibility(View.VISIBLE);
		
		this.sourceType = sourceType;
		updateGuestNameVisibility(sourceType);
		
		// Both parts are shown first and then the unused one is hidden, so switching between modes
		// never leaves both hidden.
		horizontalScrollView.setVisibility(View.VISIBLE);
		verticalAnchorView.setVisibility(View.VISIBLE);
		
		if (anchors.size() == 1) { // 这一个主播整直显示
			horizontalScrollView.setVisibility(View.GONE);
			setVerticalAnchorInfo(anchors.get(0));
		} else {// 横向显示多个
			verticalAnchorView.setVisibility(View.GONE);
			setHorizontalAnchorInfo(anchors);
		}
	}

	@Override
	public void setData(SectionData section) {
		// A null or non-AnchorSection section hides the whole view.
		if(section == null || !(section instanceof  AnchorSection)) {
			setVisibility(View.GONE);
		} else {
			AnchorSection data = (AnchorSection) section;
			setAnchors(data.anchors, data.sourceType);
		}
	}

	@Override
	public void setIBaseCallback(IBaseCallback callback){
	}
}
