/*
 * Footer row for the list that shows a progress view and a hint while more items load. The list
 * collapses it by setting the inner content's height to zero, opens it with wrap content, and
 * switches its look through setState.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class PullToRefreshListViewFooter extends LinearLayout {
	//上下文
	private  Context context;
	//尾部View
	private  View contentView;
	//尾部进度
	private  View progressBar;
	//提示
	private TextView hintView;

     //构造函数
	public PullToRefreshListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	public PullToRefreshListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	  	initView(context);
	}
    //初始化数据
	private void initView(Context context) {
		this.context = context;
	  	RelativeLayout moreView = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.app_pull_listview_footer, null);
	    addView(moreView);
	    // Replaces the default params from addView so the footer fills the row width and takes its
	    // content's height.
	    moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
     //这个子视图大多数定义在xml文件中
	  	contentView = moreView.findViewById(R.id.xlistview_footer_content);
	    progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
	 	hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	//隐藏尾部内容
	public void hideContent() {
	      // Zero height hides the content while the footer row stays in the list, so it never has
	      // to be removed and added back.
	      LayoutParams contentLayoutParams = (LayoutParams) contentView.getLayoutParams();
	      int height = 0;
	      contentLayoutParams.height = height;
	      contentView.setLayoutParams(contentLayoutParams);
	}

	//显示尾部内容
	public void showContent() {
	 	 LayoutParams contentLayoutParams = (LayoutParams) contentView.getLayoutParams();
	 	 int height = LayoutParams.WRAP_CONTENT;
		 contentLayoutParams.height = height;
	     contentView.setLayoutParams(contentLayoutParams);
	}

	public int getBottomMargin() {
		LayoutParams contentLayoutParams = (LayoutParams) contentView.getLayoutParams();
		return contentLayoutParams.bottomMargin;
	}

	/**
	 * set bottom margin
	 * 设置尾部的底部边距
	 */
	public void setBottomMargin(int paramInt) {
		// Negative margins are ignored, which leaves the previous margin in place.
		if (paramInt < 0)
			return;
		LayoutParams contentLayoutParams = (LayoutParams) contentView.getLayoutParams();
		contentLayoutParams.bottomMargin = paramInt;
		contentView.setLayoutParams(contentLayoutParams);
	}
   
	//设置是否显示消失
	public void setGoneOrVisible(int visibility) {
	 	contentView.setVisibility(visibility);
	}

	// 0: normal, 2: loading
	public void setState(int paramInt) {
	 	// Only 0 and 2 are handled; any other value leaves the footer unchanged. State 0 hides the
	 	// content and shows the ready hint; state 2 shows the content, the hint and the progress
	 	// view with the loading text.
	 	if(paramInt == 0){
			contentView.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		}else if(paramInt == 2){
			contentView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("正在加载更多");
		}
	}
}
