/*
 * Discover block of the user center. It keeps the parent's layout and header binding and only
 * replaces how the horizontal list is filled. When the first item is an H5Info, it installs a
 * DiscoverAdapter once and then, on every bind, passes the items through PageRouter.filterEntries
 * before handing them to that adapter.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.utils.PageRouter;

import java.util.ArrayList;

/**
 * 发现
 * 
 */
public class UserCenterDiscoverTemplate extends UsercenterLocalItemTemplateView {

	public UserCenterDiscoverTemplate(Context context, String defaultParam) {
		super(context, defaultParam);
	}

	@Override
	protected void bindListData(ListViewHolder holder, ListItemData data) {
		if (holder == null || data == null || data.items == null)
			return;
		
		if (!data.items.isEmpty()
				&& data.items.get(0) instanceof H5Info) {
			// The adapter and item listener are created only on the first bind and reused after
			// that.
			if (holder.dataList.getAdapter() == null) {
				DiscoverAdapter adapter = new DiscoverAdapter(context);
				holder.dataList.setAdapter(adapter);
				holder.dataList.setOnItemClickListener(new DiscoverItemClickListener(this));
			}

			if (holder.dataList.getAdapter() instanceof DiscoverAdapter) {
				ArrayList<H5Info> list = PageRouter.filterEntries(context, (ArrayList<H5Info>)(data.items));
				DiscoverAdapter adapter = (DiscoverAdapter) holder.dataList
						.getAdapter();
				adapter.setItems(list);
			}
		}
	}
}
