/*
 * Supplies rows for a list of H5Info entries, each shown as an image, a title and a subtitle.
 * setItems replaces the whole contents and triggers a redraw. getView inflates a row once, keeps
 * its child views in a DiscoverViewHolder stored as the view's tag, and reuses that holder when
 * the row is recycled. Until setItems is first called, the adapter reports zero rows.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.h5.H5Info;
import com.ppfinance.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

class DiscoverAdapter extends BaseAdapter {
	
	/**
	 * Created lazily by setItems; null means no data has been set yet.
	 */
	private List<H5Info> items = null;
	private Context context = null;
	
	public DiscoverAdapter(Context context) {
		this.context = context;
	}
	
	private void bindView(H5Info item, DiscoverViewHolder holder) {
		if(item == null || holder == null)
			return;
		
		// Items with an empty URL skip this call, so the image view keeps whatever it showed
		// before.
		if(!TextUtils.isEmpty(item.imageUrl)) {
			holder.photoView.setImageUrl(item.imageUrl, R.drawable.user_center_discover_def);
		}
		holder.titleView.setText(item.title);
		holder.subTitleView.setText(item.subTitle);
	}

	void setItems(List<H5Info> list) {
		if (items == null) {
			items = new ArrayList<H5Info>();
		}
		// Clearing before adding makes each call a full replace rather than an append.
		items.clear();
		items.addAll(list);

		notifyDataSetChanged();
	}

	public H5Info getItemAt(int position) {
		// Positions past the end yield null instead of throwing.
		if (items != null && position < items.size())
			return items.get(position);

		return null;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_center_discover_item, parent, false);
			holder = new DiscoverViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.dataTitleTv);
			holder.photoView = (AsyncImageView) convertView.findViewById(R.id.dataPhotoIv);
			holder.subTitleView = (TextView) convertView.findViewById(R.id.dataSubTitleTv);
			convertView.setTag(holder);
		}else {
			holder = (DiscoverViewHolder) convertView.getTag();
		}
		// If getItemAt returns null, bindView returns early and the recycled row keeps its old
		// content.
		bindView(getItemAt(position), holder);
		return convertView;
	}
}
