/*
 * Shows the signed-in account's enabled privileges in a scrolling list built entirely in code.
 * onCreate builds the views before it calls load, because the result is handed to show, which
 * writes into progressBar, emptyText and listLayout. load reads the username on the main thread
 * and runs the query on a new thread. It then posts the list back with runOnUiThread, and show
 * hides the spinner and fills in either the rows or the empty-state text.
 */
package com.zalnera.androidphone.ui.usercenter.my_privilege;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.usercenter.TitledPage;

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
		// Sizes below are given in dp and converted with the screen density, e.g. 16 dp at density
		// 2 becomes 32 px.
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = TitledPage.create(this, "我的特权");

		progressBar = new ProgressBar(this);
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyText = new TextView(this);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setTextColor(Color.GRAY);
		emptyText.setPadding(0, Math.round(32 * dp), 0, 0);
		emptyText.setVisibility(View.GONE);
		root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(this);
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(Math.round(16 * dp), Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp));
		scroll.addView(listLayout);
		// Zero height with weight 1 lets the scroll area take whatever height is left under the
		// title, spinner and empty text.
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
						// The result can arrive after the user has left the page; skipping show
						// then keeps it from touching the views of a finishing activity.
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
		// A null list means the query failed, which is not the same as an empty list; an empty
		// list falls through to the no-privilege text.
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

	/**
	 * Maps the one known code noad to its label; any other name is shown as received, and null
	 * becomes an empty string.
	 */
	private static String displayName(String name) {
		if ("noad".equals(name)) {
			return "免广告";
		}
		return name == null ? "" : name;
	}
}
