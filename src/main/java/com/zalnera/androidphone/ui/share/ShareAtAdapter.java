/*
 * Backs a two-level expandable list of share recipients: groups holds section titles and children
 * holds, per group index, that section's ShareUser rows. Row views come from the activity's layout
 * inflater and are recycled through holder objects stored as view tags. A child's check box shows
 * whether selected contains the key the activity's shareTarget computes for that user, so
 * selection is keyed per target rather than by object. Unset lists or out-of-range positions give
 * zero counts, empty titles and null children instead of exceptions.
 */
package com.zalnera.androidphone.ui.share;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

import java.util.ArrayList;
import java.util.HashMap;

class ShareAtAdapter extends BaseExpandableListAdapter {

	final ShareAtActivity activity;

	/**
	 * Section titles; while null the list shows no groups.
	 */
	ArrayList<String> groups;

	/**
	 * Parallel to groups by index: the inner list at index i holds the users of group i.
	 */
	ArrayList<ArrayList<ShareUser>> children;
	/**
	 * Checked users keyed by shareTarget.keyOf(user); starts empty and is read when child rows are
	 * bound.
	 */
	HashMap<String, ShareUser> selected;

	ShareAtAdapter(ShareAtActivity activity) {
		this.activity = activity;
		this.selected = new HashMap<String, ShareUser>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both the group and child bounds are checked, so a stale position returns null instead of
		// throwing.
		if (children != null && children.size() > groupPosition && children.get(groupPosition).size() > childPosition) {
			return children.get(groupPosition).get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0, which is why hasStableIds reports false.
		return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		AtChildHolder holder;

		// Only a new view is inflated and given a holder; a recycled view already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.share_at_child_item, null);
			holder = new AtChildHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.share_at_child_title);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.share_at_child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AtChildHolder) convertView.getTag();
		}

		ShareUser user = (ShareUser) getChild(groupPosition, childPosition);
		if (user != null) {
			// Example: name "abc" with nickname "x" shows "abc(x)", while an empty or null
			// nickname shows just "abc".
			holder.title.setText(TextUtils.isEmpty(user.nickname) ? user.name
					: user.name + "(" + user.nickname + ")");
			holder.checkBox.setChecked(selected.containsKey(activity.shareTarget.keyOf(user)));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (children != null && children.size() > groupPosition) {
			return children.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groups != null && groups.size() > groupPosition) {
			return groups.get(groupPosition);
		}
		// An empty string, not null, keeps the String cast and setText in getGroupView working for
		// out-of-range positions.
		return "";
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		AtGroupHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.share_at_group_item, null);
			holder = new AtGroupHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.share_at_group_title);
			convertView.setTag(holder);
		} else {
			holder = (AtGroupHolder) convertView.getTag();
		}

		holder.title.setText((String) getGroup(groupPosition));
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
