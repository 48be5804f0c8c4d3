/*
 * Generic user-center block. setData inflates the block layout into child 0, and bindData copies a
 * ModuleInfo into a ListItemData and fills the header icon, title, subtitle and arrow. It then
 * shows either an empty-state hint or the horizontal item list. The numeric type from
 * ListItemData.parseType picks the default icon, the empty text and the empty-state click.
 * bindListData fills the list, and subclasses override it to use their own adapter.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.usercenter.ModuleInfo;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.layout.template.views.BaseView;
import com.zalnera.androidphone.ui.usercenter.data.FavoriteProvider;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心的块
 * 
 */
public class UsercenterLocalItemTemplateView extends BaseView {

	protected Context context;
	
	public UsercenterLocalItemTemplateView(Context context, String defaultParam) {
		super(context, defaultParam);
		this.context = context;
	}

	// 类型：1 观看记录、2 下载、3 收藏、4 预约
	private int getIconRes(int type) {
		int rIcon = R.drawable.user_center_other;
		switch (type) {
		case 1:
			rIcon = R.drawable.user_center_record;
			break;
		case 2:
			rIcon = R.drawable.user_center_download;
			break;
		case 3:
			rIcon = R.drawable.user_center_favourite;
			break;
		case 4:
			rIcon = R.drawable.user_center_book;
			break;
		}

		return rIcon;
	}

	/**
	 * Only favourites (3) make the empty view clickable. Every other type clears the listener,
	 * which also removes one left by an earlier bind.
	 */
	private void setItemClick(View item, int type) {
		switch (type) {
		case 1:
			item.setOnClickListener(null);
			break;
		case 2:
			item.setOnClickListener(null);
			break;
		case 3:
			item.setOnClickListener(new FavoriteClickListener(this));
			break;
		case 4:
			item.setOnClickListener(null);
			break;
		default:
			item.setOnClickListener(null);
		}
	}

	/**
	 * Type 1 depends on login state at bind time, so the same empty record list reads differently
	 * for logged-in and logged-out users.
	 */
	private int getEmptyText(int type) {
		int rText = R.string.usercenter_no_other_data;
		if (type == 2) {
			rText = R.string.usercenter_no_download_data;
		} else if (type == 3) {
			rText = R.string.usercenter_no_favourite_data;
		} else if (type == 4) {
			rText = R.string.usercenter_no_book_data;
		} else if (type == 1) {
			if (context != null && AccountPreferences.getLogin(context)) {
				rText = R.string.usercenter_no_play_data;
			} else {
				rText = R.string.usercenter_no_play_data_not_login;
			}
		}
		return rText;
	}

	/**
	 * Each call appends another child, and bindData only reads child 0.
	 */
	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(
				R.layout.user_center_local_1_template, this, false);

		ListViewHolder holder = new ListViewHolder();
		holder.titleWrapper = view.findViewById(R.id.title_wraper);
		holder.headerLogo = (AsyncImageView) view.findViewById(R.id.header_logo);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.noData = view.findViewById(R.id.no_data);
		holder.noDataText = (TextView) view.findViewById(R.id.no_data_text);
		holder.dataList = (HListView) view.findViewById(R.id.data_list);
		
		holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
		holder.arrow = view.findViewById(R.id.arrow);

		view.setTag(holder);
		addView(view);
	}

	@Override
	public void setData(ApiResponse data) {
		inflateView();
		bindData(data);
	}

	@Override
	public void bindData(ApiResponse data) {
		// inflateView must already have run: without a child 0, view is null and getTag throws.
		// data must be a ModuleInfo for the cast below.
		if (data == null) {
			return;
		}
		View view = getChildAt(0);
		ListViewHolder holder = (ListViewHolder) view.getTag();
		

		ModuleInfo moduleInfo = (ModuleInfo) data;
		List<?> items = moduleInfo.items;

		ListItemData listItemData = new ListItemData();
		listItemData.items = items;
		listItemData.iconUrl = moduleInfo.iconUrl;
		listItemData.title = moduleInfo.title;
		listItemData.subtitle = moduleInfo.subtitle;
		listItemData.arrowText = moduleInfo.arrowText;
		listItemData.extra = moduleInfo.extra;
		// tag keeps the raw type string, while type holds the parsed number used by the helpers.
		listItemData.tag = moduleInfo.type;
		listItemData.type = ListItemData.parseType(moduleInfo.type);
		
		// 图标
		holder.headerLogo.setImageResource(getIconRes(listItemData.type));
		// The local icon set just before remains when there is no URL.
		if (!TextUtils.isEmpty(listItemData.iconUrl)) {
			holder.headerLogo.setImageUrl(listItemData.iconUrl);
		}

		// 标题
		holder.title.setText(TextUtils.isEmpty(listItemData.title) ? "" : listItemData.title);
		// 子标题
		holder.subTitle.setText(TextUtils.isEmpty(listItemData.subtitle) ? "" : listItemData.subtitle);
		// 更多
		holder.arrow.setVisibility(TextUtils.isEmpty(listItemData.arrowText) ? View.INVISIBLE : View.VISIBLE);
		// The header click gets both the derived ListItemData and the original ModuleInfo.
		holder.titleWrapper.setOnClickListener(new LocalItemClickListener(this,listItemData,moduleInfo));

		// 空白提示
		if (items == null || items.isEmpty()) {
			// Null or empty items show the hint and never reach bindListData.
			holder.noData.setVisibility(View.VISIBLE);
			holder.noDataText.setText(getEmptyText(listItemData.type));
			setItemClick(holder.noData, listItemData.type);
		} else {
			holder.noData.setVisibility(View.GONE);
			bindListData(holder, listItemData);
		}
	}

	@SuppressWarnings("unchecked")
	protected void bindListData(ListViewHolder holder, ListItemData data) {
		if (holder == null || data == null || data.items == null)
			return;
		
		if (!data.items.isEmpty()
				&& data.items.get(0) instanceof TemplateItem) {
			// 收藏有待同步的数据时，从本地读取
			if (data.type == 3
					&& SyncManager.getInstance(context).getPendingCount() > 0) {
				data.items = FavoriteProvider.getLocalFavorites(context, 10);
			}
			// The adapter is built once and reused; later binds only pass it new data.
			if (holder.dataList.getAdapter() == null) {
				LocalItemAdapter adapter = new LocalItemAdapter(context);
				holder.dataList.setAdapter(adapter);
				holder.dataList
						.setOnItemClickListener(new TemplateItemClickListener(this));
			}

			// The type check skips a list that already holds an adapter of another class.
			if (holder.dataList.getAdapter() instanceof LocalItemAdapter) {
				LocalItemAdapter adapter = (LocalItemAdapter) holder.dataList
						.getAdapter();
				adapter.setData(data.items);
			}
		}
	}

	@Override
	public void setDefaultParam(String defaultParam) {

	}

	@Override
	public ApiResponse getData() {
		return null;
	}

	@Override
	public ArrayList<? extends ApiResponse> getListData() {
		return null;
	}

	@Override
	public void setListData(List<? extends ApiResponse> listData) {

	}

	@Override
	public String getFilterContent() {
		return null;
	}
	
}
