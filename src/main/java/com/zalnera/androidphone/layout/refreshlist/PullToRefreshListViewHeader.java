/*
 * Header row whose inner layout the list stretches by setting its height. An arrow, a progress
 * view and a hint follow three states: 0 pull, 1 release, 2 refreshing. setState animates the
 * arrow only on transitions, using the previous state to choose a rotation. The height setter and
 * getter are what the list uses to track how far the header is pulled.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerProgress;

public class PullToRefreshListViewHeader extends LinearLayout {
    
	private final int rotateDuration = 180;
	//上拉和下拉
	private Animation rotateUpAnimation,rotateDownAnimation;
	//内容布局，箭头和提示内容
	private LinearLayout contentLayout;
	//头部箭头
	private ImageView arrowImage;
	//头部进度条
	private  PlayerProgress progressView;
	//箭头下的文字显示 如“加载中”，“松开刷新”
	private TextView hintTextView;
	//当前状态
	private int state = 0;
	int defaultHeight;

	/**
	 * 构造函数
	 * @param context
	 */
	public PullToRefreshListViewHeader(Context context) {
		super(context);
		initView(context);
	}
  
	public PullToRefreshListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
    
	/**
	 * 初始化方法
	 */
	protected void initView(Context context) {
		// The inner layout starts at zero height, and bottom gravity keeps its content at the
		// bottom edge as the list grows it, so the content appears to be pulled into view.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		contentLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.app_pull_listview_header, null);
		addView(contentLayout,lp);
		setGravity(Gravity.BOTTOM);
		//设置箭头
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		//提示内容
		hintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		//进度条
		progressView = (PlayerProgress)findViewById(R.id.xlistview_header_progress);	
		rotateUpAnimation =new RotateAnimation(0.0f, -180.0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// setFillAfter keeps the arrow turned after the animation ends, so it keeps pointing up
		// while in state 1.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation =new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}
    
	//返回头部动画显示的高度
	public int getVisiableHeight() {
	 	// Height from the last layout pass; a value just passed to setVisiableHeight shows up here
	 	// only after the view is laid out again.
	 	return this.contentLayout.getHeight();
	}
   
	/* *设置头部的状态 0,1,2
	 * 
	 */
   	public void setState(int paramInt) {
		// Repeating the current state does nothing, so the arrow animation is not restarted on
		// every drag move.
		if (paramInt == this.state){
			return;
		}
		if(paramInt == 2){
			//箭头不显示，显示进度条
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		}else{
			arrowImage.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}
		switch(paramInt){
		case 0:
			// Returning from release turns the arrow back down; returning from refreshing only
			// clears any rotation.
			if(this.state == 1){
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if(this.state == 2){
				arrowImage.clearAnimation();
			}
			hintTextView.setText(R.string.pull_to_refresh_label);
			break;
		case   1:
			if(this.state != 1){
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintTextView.setText(R.string.release_to_refresh_label);
			}
			break;
		case 2:
			hintTextView.setText(R.string.pull_to_refreshing_label);
			break;
		}
		
		// The state is stored after the switch because the cases read the previous one.
		this.state = paramInt;
	}
   
	public void setVisiableHeight(int paramInt) {
		// Negative heights are clamped to 0, so dragging back up past closed leaves the header
		// hidden.
		if (paramInt < 0)
			paramInt = 0;
	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.height = paramInt;
		contentLayout.setLayoutParams(lp);
	}
}
