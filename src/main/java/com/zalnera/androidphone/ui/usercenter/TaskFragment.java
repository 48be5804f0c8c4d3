/*
 * Builds a scrollable list in code from the fixed TASKS table, with one row per task showing a
 * title and a grey description. Only the first row is clickable. It opens SignActivity, or starts
 * login instead when no user is logged in.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.PPTVAuth;

/**
 * 积分任务: 列出赚取积分的方式; 签到一项可直接打开签到页
 */
public class TaskFragment extends Fragment {

	/**
	 * Each entry is {title, description}. The sign-in task must stay at index 0, because the click
	 * handler is attached by position.
	 */
	private static final String[][] TASKS = {
			{"每日签到", "每天签到即可获得积分，连续签到奖励更多"},
			{"观看视频", "每天观看财经视频可获得积分"},
			{"分享视频", "把喜欢的视频分享给好友可获得积分"},
			{"完善资料", "设置头像、昵称、性别和生日可获得积分"},
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		float dp = getResources().getDisplayMetrics().density;
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < TASKS.length; i++) {
			LinearLayout row = new LinearLayout(getActivity());
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(Math.round(16 * dp), Math.round(12 * dp), Math.round(16 * dp), Math.round(12 * dp));
			TextView name = new TextView(getActivity());
			name.setText(TASKS[i][0]);
			name.setTextSize(16);
			name.setTextColor(getResources().getColor(R.color.model_title));
			TextView desc = new TextView(getActivity());
			desc.setText(TASKS[i][1]);
			desc.setTextColor(Color.GRAY);
			row.addView(name);
			row.addView(desc);
			// Only the sign-in row is clickable, and the other rows are display only.
			if (i == 0) {
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSign();
					}
				});
			}
			list.addView(row);
		}
		scroll.addView(list);
		return scroll;
	}

	private void openSign() {
		// The fragment may already be detached when the click arrives, leaving no activity to
		// start from.
		if (getActivity() == null) {
			return;
		}
		if (!AccountPreferences.getLogin(getActivity())) {
			// This tap ends after starting login, so the sign page does not open by itself
			// afterwards.
			PPTVAuth.login(getActivity(), null);
			return;
		}
		// No extras are passed, so SignActivity has no record and fetches the sign info itself.
		startActivity(new Intent(getActivity(), SignActivity.class));
	}
}
