/*
 * Public fields with no logic; the code that builds a list block assigns them, and each stays null
 * until then.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;
import android.widget.TextView;

import com.zalnera.androidphone.layout.horizontallistview.HListView;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心列表块(观看记录, 收藏等)的视图缓存
 */
public class ListViewHolder {
	public View titleWrapper;
	public AsyncImageView headerLogo;
	public TextView title;
	public TextView subTitle;
	public View arrow;
	public View noData;
	public TextView noDataText;
	public HListView dataList;
}
