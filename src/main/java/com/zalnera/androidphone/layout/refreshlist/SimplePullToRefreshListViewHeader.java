/*
 * Header variant that keeps only the progress view: the hint is hidden, the arrow and progress
 * start hidden, and any state change shows the progress view. It overrides each sizing and state
 * method so they use its own fields, which initView sets when the parent constructor calls it.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerProgress;

public class SimplePullToRefreshListViewHeader  extends PullToRefreshListViewHeader{
		private LinearLayout contentLayout;
		private ImageView arrowImage;
		private  PlayerProgress progressView;
		private TextView hintTextView;
		/**
		 * Field initializers run after the parent constructor, so this is reset to 0 after
		 * initView runs; contentLayout and the views have no initializer and keep the values
		 * initView gave them.
		 */
		private int state = 0;
		public SimplePullToRefreshListViewHeader(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		@Override
		protected void initView(Context context) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
	        contentLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.app_pull_listview_header, null);
	        addView(contentLayout,lp);
		    setGravity(Gravity.BOTTOM);			
			arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
			hintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
			progressView = (PlayerProgress)findViewById(R.id.xlistview_header_progress);
			hintTextView.setVisibility(View.GONE);
			arrowImage.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public int getVisiableHeight() {
		 	return this.contentLayout.getHeight();
		}

	  
		@Override
	   	public void setState(int paramInt) {
			if (paramInt == this.state){
				return;
			}				
			// Nothing in this class hides the progress view again once a state change has shown
			// it.
			progressView.setVisibility(View.VISIBLE);
			this.state = paramInt;
		}
	   
		@Override
		public void setVisiableHeight(int paramInt) {
			if (paramInt < 0){
				paramInt = 0;
			}		
		    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			lp.height = paramInt;
			contentLayout.setLayoutParams(lp);
		}
}
