/*
 * Adapter for a horizontal list of cover-and-title cells, each built in code. setData copies the
 * accepted items into the adapter's own list and redraws, so later changes to the caller's list
 * have no effect until setData is called again. getView reuses cells through the holder stored in
 * each view's tag and binds the title and cover on every call.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心横向列表(观看记录, 收藏等)的 adapter: 每项为封面图加标题. 非 TemplateItem 的数据被忽略.
 */
class LocalItemAdapter extends BaseAdapter {

	private final Context context;
	private final List<TemplateItem> items = new ArrayList<TemplateItem>();

	LocalItemAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<?> data) {
		items.clear();
		if (data != null) {
			for (Object obj : data) {
				// Non-matching entries are skipped, which shifts positions, so position i here
				// need not match index i in the caller's list.
				if (obj instanceof TemplateItem) {
					items.add((TemplateItem) obj);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalItemViewHolder holder;
		if (convertView == null) {
			holder = new LocalItemViewHolder();
			convertView = createItemView(holder);
			convertView.setTag(holder);
		} else {
			holder = (LocalItemViewHolder) convertView.getTag();
		}
		TemplateItem item = items.get(position);
		holder.titleView.setText(item.name);
		// With an icon URL the same drawable is passed on to setImageUrl; an empty URL sets it
		// directly, so a recycled cell does not keep the last cover.
		if (!TextUtils.isEmpty(item.icon)) {
			holder.iconView.setImageUrl(item.icon, R.drawable.user_center_item_data_v_bg);
		} else {
			holder.iconView.setImageResource(R.drawable.user_center_item_data_v_bg);
		}
		return convertView;
	}

	private View createItemView(LocalItemViewHolder holder) {
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(Math.round(4 * dp), 0, Math.round(4 * dp), 0);
		holder.rootView = root;
		holder.iconView = new AsyncImageView(context);
		// The image is 100 by 60 dp, e.g. 200 by 120 px at density 2, and the title below gets the
		// same width, so long names end in an ellipsis.
		root.addView(holder.iconView, new LinearLayout.LayoutParams(Math.round(100 * dp), Math.round(60 * dp)));
		holder.titleView = new TextView(context);
		holder.titleView.setTextSize(12);
		holder.titleView.setTextColor(Color.DKGRAY);
		holder.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.titleView.setSingleLine(true);
		holder.titleView.setEllipsize(TruncateAt.END);
		root.addView(holder.titleView, new LinearLayout.LayoutParams(Math.round(100 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
