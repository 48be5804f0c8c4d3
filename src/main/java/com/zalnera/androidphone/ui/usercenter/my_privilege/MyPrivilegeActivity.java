package com.zalnera.androidphone.ui.usercenter.my_privilege;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.util.BaseActivity;

import java.util.ArrayList;

/**
 * 我的特权: 从服务端查询当前账号的特权列表, status 为 "1" 的才显示为已开通.
 * 没有特权或查询失败时显示相应提示, 不做任何默认开通.
 */
public class MyPrivilegeActivity extends BaseActivity {

	public static final String INTENT_KEY = "MyPrivilegeActivity_Intent_Key";

	private LinearLayout listLayout;
	private ProgressBar progressBar;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildContent());
		load();
	}

	private View buildContent() {
		int dp = (int) getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		FrameLayout bar = new FrameLayout(this);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setGravity(Gravity.CENTER);
		back.setPadding(12 * dp, 0, 12 * dp, 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		TextView title = new TextView(this);
		title.setText("我的特权");
		title.setTextSize(18);
		bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48 * dp));

		progressBar = new ProgressBar(this);
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyText = new TextView(this);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setTextColor(Color.GRAY);
		emptyText.setPadding(0, 32 * dp, 0, 0);
		emptyText.setVisibility(View.GONE);
		root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(this);
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);
		scroll.addView(listLayout);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	private void load() {
		final String username = AccountPreferences.getUsername(getApplicationContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Privilege> list = DataService.get(getApplicationContext()).getPrivilegeList(username);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							show(list);
						}
					}
				});
			}
		}).start();
	}

	private void show(ArrayList<Privilege> list) {
		progressBar.setVisibility(View.GONE);
		listLayout.removeAllViews();
		if (list == null) {
			emptyText.setText("特权信息加载失败");
			emptyText.setVisibility(View.VISIBLE);
			return;
		}
		int shown = 0;
		for (Privilege privilege : list) {
			if (!"1".equals(privilege.status)) {
				continue;
			}
			TextView row = new TextView(this);
			row.setTextSize(16);
			row.setPadding(0, 12, 0, 12);
			row.setText(displayName(privilege.name)
					+ (TextUtils.isEmpty(privilege.validDate) ? "" : "（有效期至 " + privilege.validDate + "）"));
			listLayout.addView(row);
			shown++;
		}
		if (shown == 0) {
			emptyText.setText("你还没有开通任何特权");
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	private static String displayName(String name) {
		if ("noad".equals(name)) {
			return "免广告";
		}
		return name == null ? "" : name;
	}
}
