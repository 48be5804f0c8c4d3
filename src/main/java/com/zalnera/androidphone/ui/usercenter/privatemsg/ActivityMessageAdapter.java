/*
 * Backs a message list with two lists: items is what the view shows, pending collects the next
 * state, and refreshData copies pending into items in one step. setPendingData and removeItems
 * only build pending, so nothing changes on screen until refreshData is called. Selection is kept
 * as a set of message ids, not positions, and each refresh trims it to the ids still present.
 * Changes to the selection reach the listener only while editing is true.
 */
package com.zalnera.androidphone.ui.usercenter.privatemsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.message.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 活动消息列表. 编辑模式下每行带勾选框, 选择变化通过 OnSelectListener 报告.
 * 新数据先放入待显示列表, refreshData 时才替换到界面上.
 */
public class ActivityMessageAdapter extends BaseAdapter {

	public interface OnSelectListener {
		void onSelectionChanged(int selectedCount, boolean selectedAll);
	}

	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	private final Context context;
	private final List<MessageItem> items = new ArrayList<MessageItem>();
	private final List<MessageItem> pending = new ArrayList<MessageItem>();
	private final Set<String> selectedIds = new HashSet<String>();
	private boolean editing;
	private OnSelectListener selectListener;

	public ActivityMessageAdapter(Context context) {
		this.context = context;
	}

	public void setSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * 替换(replace 为 true)或追加一页数据, 在 refreshData 后显示
	 */
	public void setPendingData(List<MessageItem> data, boolean replace) {
		if (replace) {
			pending.clear();
		} else if (pending.isEmpty()) {
			pending.addAll(items);
		}
		// A null page still counts: with replace true it leaves pending empty, so the next
		// refreshData clears the list.
		if (data != null) {
			pending.addAll(data);
		}
	}

	public void refreshData() {
		items.clear();
		items.addAll(pending);
		// Clearing pending here is what makes the next non-replacing setPendingData copy items
		// again.
		pending.clear();
		// 被删除的消息不再保留选中状态
		Set<String> remaining = new HashSet<String>();
		for (MessageItem item : items) {
			if (selectedIds.contains(item.id)) {
				remaining.add(item.id);
			}
		}
		selectedIds.clear();
		selectedIds.addAll(remaining);
		notifyDataSetChanged();
		notifySelection();
	}

	public void removeItems(List<String> ids) {
		// Puts the surviving items into pending and drops their selection at once; items itself
		// stays unchanged until refreshData runs.
		pending.clear();
		for (MessageItem item : items) {
			if (!ids.contains(item.id)) {
				pending.add(item);
			}
		}
		selectedIds.removeAll(ids);
	}

	public void markRead(List<String> ids) {
		for (MessageItem item : items) {
			if (ids.contains(item.id)) {
				item.read = true;
			}
		}
		notifyDataSetChanged();
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		if (!editing) {
			selectedIds.clear();
		}
		notifyDataSetChanged();
	}

	public void toggleSelection(MessageItem item) {
		if (item == null) {
			return;
		}
		// Set.remove returns false when the id was absent, so one call toggles: a selected id is
		// removed and an unselected one is added.
		if (!selectedIds.remove(item.id)) {
			selectedIds.add(item.id);
		}
		notifyDataSetChanged();
		notifySelection();
	}

	public boolean isAllSelected() {
		// An empty list is never all-selected. The size comparison relies on selectedIds holding
		// only ids that are present in items.
		return !items.isEmpty() && selectedIds.size() == items.size();
	}

	public void selectAll(boolean select) {
		selectedIds.clear();
		if (select) {
			for (MessageItem item : items) {
				selectedIds.add(item.id);
			}
		}
		notifyDataSetChanged();
		notifySelection();
	}

	public ArrayList<String> getSelectedIds() {
		// Walks items rather than the set, so the ids come back in display order.
		ArrayList<String> ids = new ArrayList<String>();
		for (MessageItem item : items) {
			if (selectedIds.contains(item.id)) {
				ids.add(item.id);
			}
		}
		return ids;
	}

	private void notifySelection() {
		if (selectListener != null && editing) {
			selectListener.onSelectionChanged(selectedIds.size(), isAllSelected());
		}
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
		RowHolder holder;
		if (convertView == null) {
			holder = new RowHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		MessageItem item = items.get(position);
		holder.title.setText(item.title);
		holder.title.setTypeface(null, item.read ? Typeface.NORMAL : Typeface.BOLD);
		holder.content.setText(item.content);
		// A time of zero or less shows as blank; any other value is read as epoch milliseconds.
		holder.time.setText(item.time > 0 ? TIME_FORMAT.format(new Date(item.time)) : "");
		holder.checkBox.setVisibility(editing ? View.VISIBLE : View.GONE);
		// Recycled rows need the box reset on every bind, or a reused view would keep the previous
		// row's tick.
		holder.checkBox.setChecked(selectedIds.contains(item.id));
		return convertView;
	}

	private View createRow(RowHolder holder) {
		int pad = dp(12);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(pad, pad, pad, pad);

		holder.checkBox = new CheckBox(context);
		// the row handles the click, so the box only shows the state
		holder.checkBox.setClickable(false);
		holder.checkBox.setFocusable(false);
		row.addView(holder.checkBox);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		holder.title = new TextView(context);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		holder.title.setTextColor(Color.BLACK);
		holder.content = new TextView(context);
		holder.content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		holder.content.setTextColor(Color.DKGRAY);
		holder.time = new TextView(context);
		holder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		holder.time.setTextColor(Color.GRAY);
		texts.addView(holder.title);
		texts.addView(holder.content);
		texts.addView(holder.time);
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return row;
	}

	private int dp(int value) {
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 12 dp at density 2.625 is
		// 31.5, and adding 0.5 gives 32.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static class RowHolder {
		CheckBox checkBox;
		TextView title;
		TextView content;
		TextView time;
	}
}
