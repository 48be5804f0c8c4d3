/*
 * BaseAdapter for the cover carousel with an endless count. getItem maps any position onto the
 * item list. getView binds that item's image to a cover view and sizes the placeholder image
 * according to the aspect ratio. When viewPoolSize is at least 3, views come from recycledViews by
 * position rather than from convertView.
 */
package com.zalnera.androidphone.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.h5.H5Info;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

/**
 * 推荐模块封面Adapter
 */
public class RecommendCoverAdapter extends BaseAdapter {
	private ArrayList<? extends ApiResponse> items;
	private int coverWidth;// 封面宽度
	private int coverHeight;// 封面高度
	private Context context;
	private float aspectRatio;// 宽高比
	private int viewPoolSize;// Item View数量
	private ArrayList<View> recycledViews;

	@Override
	public int getCount() {
		if (items != null && !items.isEmpty()) {
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null && !items.isEmpty()) {
			return items.get(position % items.size());
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (viewPoolSize >= 3) {
			// items must not be empty here. With 5 items and a pool of 3, position 7 maps to item
			// 2 and slot 2. If that slot is not filled yet, convertView is used, and any newly
			// inflated view is appended to the pool.
			final int idx = position % items.size() % viewPoolSize;
			if (idx < recycledViews.size()) {
				v = recycledViews.get(idx);
			}
		}

		if (v == null) {
			v = ((Activity) context).getLayoutInflater().inflate(R.layout.recommend_cover_item, null);
			if (viewPoolSize >= 3) {
				recycledViews.add(v);
			}
		}

		AsyncImageView coverIV = (AsyncImageView) v.findViewById(R.id.recommend_image);
		ImageView defalutIV = (ImageView) v.findViewById(R.id.cover_default);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) defalutIV.getLayoutParams();

		// At a ratio of 0.3125 or less the placeholder uses the fixed default size, centred; above
		// that it takes the full cover size.
		if (aspectRatio <= 0.3125f) {
			int width = context.getResources().getDimensionPixelSize(R.dimen.cover_default_width);
			int height = context.getResources().getDimensionPixelSize(R.dimen.cover_default_height);
			lp.width = width;
			lp.height = height;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			lp.width = coverWidth;
			lp.height = coverHeight;
		}

		Object object = getItem(position);
		if (object != null) {
			if (object instanceof RecommendItem) {
				coverIV.setImageUrl(((RecommendItem) object).getImageUrl());
			} else if (object instanceof H5Info) {
				H5Info info = (H5Info) object;
				// An H5Info image is reloaded only when the view's current URL differs, which
				// avoids reloading reused pool views; RecommendItem images are set every time.
				String ulr = coverIV.getUrl();
				boolean isLoaded = ulr != null && ulr.equals(info.imageUrl);
				if (!isLoaded) {
					// 异步加载图片
					coverIV.setImageUrl(info.imageUrl);
				}
			}
		}

		return v;
	}

}
