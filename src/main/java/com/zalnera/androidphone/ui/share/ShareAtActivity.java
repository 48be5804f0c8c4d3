/*
 * Builds a one-group expandable list in code from the channel's stored recent targets, and lets
 * taps toggle users in the adapter's selected map. OK turns the selection into "@name " pieces,
 * merges it back into the recent targets and returns it. An unknown channel closes the screen with
 * no result.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 选择要 @ 的好友(最近 @ 过的). 返回 EXTRA_AT_TEXT, 如 "@a @b ", 并把所选好友记为最近联系人.
 */
public class ShareAtActivity extends Activity {

	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_AT_TEXT = "at_text";

	ShareTarget shareTarget;
	private ShareAtAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareTarget = ShareTarget.createChannel(this, getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1));
		if (shareTarget == null) {
			finish();
			return;
		}
		adapter = new ShareAtAdapter(this);
		// The adapter's lists are filled here, before setAdapter; group 0 is the only group.
		adapter.groups = new ArrayList<String>();
		adapter.children = new ArrayList<ArrayList<ShareUser>>();
		ArrayList<ShareUser> recent = shareTarget.loadRecentTargets();
		adapter.groups.add("最近联系人");
		// A null list is replaced by an empty one so that the group still shows.
		adapter.children.add(recent == null ? new ArrayList<ShareUser>() : recent);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ExpandableListView listView = new ExpandableListView(this);
		listView.setAdapter(adapter);
		// Expanding needs the adapter to be set first; group 0 exists because it was added above.
		listView.expandGroup(0);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				ShareUser user = (ShareUser) adapter.getChild(groupPosition, childPosition);
				if (user != null) {
					String key = shareTarget.keyOf(user);
					// The selection is keyed by keyOf, so two users with the same key count as
					// one, and tapping either toggles the same entry.
					if (adapter.selected.containsKey(key)) {
						adapter.selected.remove(key);
					} else {
						adapter.selected.put(key, user);
					}
					adapter.notifyDataSetChanged();
				}
				// Returning true consumes the click.
				return true;
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		Button done = new Button(this);
		done.setText(android.R.string.ok);
		done.setGravity(Gravity.CENTER);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSelection();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void finishWithSelection() {
		StringBuilder sb = new StringBuilder();
		for (ShareUser user : adapter.selected.values()) {
			// Example: users a and b give "@a @b ", with a trailing space; the order follows the
			// map's iteration. An empty selection returns "".
			sb.append('@').append(user.name).append(' ');
		}
		shareTarget.mergeRecentTargets(adapter.selected);
		Intent data = new Intent();
		data.putExtra(EXTRA_AT_TEXT, sb.toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
