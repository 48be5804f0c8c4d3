/*
 * Main screen hosting five fragment tabs (home, live, news, celebrity, user) in a
 * MainFragmentTabHost. initContent builds the tab indicators and tabs, then registers pre-draw and
 * global-layout listeners. Those listeners measure the tab host and keep the toolbar title and
 * container weight in step with the selected tab, using currentTab to skip repeated work. onCreate
 * starts download initialization, which leads through the handler to a bind-phone check, and
 * schedules the P2P SDK start after 3 seconds. Fragment commits on the tab host are disabled on
 * pause and state save and re-enabled on resume.
 */
package com.zalnera.androidphone.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.umeng.UmengManager;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.finance.a.AnchorListFragment;
import com.zalnera.androidphone.finance.home.FinanceHomeFragment;
import com.zalnera.androidphone.finance.livelist.LiveTabFragment;
import com.zalnera.androidphone.finance.b.ArticleListFragment;
import com.zalnera.androidphone.finance.c.MineFragment;
import com.zalnera.androidphone.ui.MainFragmentTabHost;
import com.zalnera.androidphone.utils.AppHelper;

public class MainActivity extends BaseBarActivity {

	/**
	 * Receives 4660 (0x1234) from DownloadStartTask and 39319 from the delayed message sent in
	 * onCreate.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MainHandler(this);

	MainFragmentTabHost tabHost;

	/**
	 * Zero until TabPreDrawListener measures the tab host; updateIndicatorWidth does nothing while
	 * it is zero.
	 */
	int tabHostHeight;

	/**
	 * Tag last applied by TabLayoutListener. It starts empty, so the first real tag always
	 * differs.
	 */
	String currentTab = "";

	private View container;

	private int titleBarHeight;

	private long lastBackPressTime = 0;

	/**
	 * Acts only on a tag change. The toolbar is shown first, so every tab except live ends up with
	 * it visible. An unknown tag keeps the previous title.
	 */
	final void updateTitleForTab(String tab) {
		if (!currentTab.equals(tab)) {
			getToolbar().setVisibility(View.VISIBLE);
			if ("home".equals(tab)) {
				setTitleText(getString(R.string.app_name));
			} else if ("live".equals(tab)) {
				getToolbar().setVisibility(View.GONE);
			} else if ("news".equals(tab)) {
				setTitleText(getString(R.string.tab_info));
			} else if ("celebrity".equals(tab)) {
				setTitleText(getString(R.string.tab_celebrity));
			} else if ("user".equals(tab)) {
				setTitleText(getString(R.string.tab_user));
			}
		}
	}

	/**
	 * Weight is (screen width - tab host height - title bar height, with no title bar term on
	 * live) / tab host height. For width 1080, tab host 150 and title bar 120, news gives 810 /
	 * 150 = 5.4 and live gives 930 / 150 = 6.2.
	 */
	final void updateIndicatorWidth(String tab) {
		if (!currentTab.equals(tab)) {
			if (tabHostHeight == 0) {
				return;
			}
			int totalLefts = "live".equals(tab) ? DisplayUtil.screenWidthPx(this) - tabHostHeight
					: DisplayUtil.screenWidthPx(this) - tabHostHeight - titleBarHeight;
			float weight = totalLefts / ((float) tabHostHeight);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
			params.weight = weight;
			container.setLayoutParams(params);
		}
	}

	final void startP2PService() {
		new Thread(new P2PStartTask(this)).start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.finance_main_layout;
	}

	public void startDownloadTask(final Context ctx) {
		new Thread(new DownloadStartTask(this, ctx)).start();
	}

	public void setCurrentTab(String tagId) {
		tabHost.setCurrentTabByTag(tagId);
	}

	@Override
	protected void initContent() {
		// Read before the listeners are registered, because updateIndicatorWidth needs it.
		titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.finance_title_bar_height);
		container = findViewById(R.id.contanier);
		tabHost = (MainFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(MainActivity.this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.getViewTreeObserver().addOnPreDrawListener(new TabPreDrawListener(this));
		View homeView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		TextView homeTitle = (TextView) homeView.findViewById(R.id.text);
		homeTitle.setText(R.string.tab_home);
		ImageView homeImg = (ImageView) homeView.findViewById(R.id.img);
		homeImg.setImageResource(R.drawable.tab_home);
		View liveView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		TextView liveTitle = (TextView) liveView.findViewById(R.id.text);
		liveTitle.setText(R.string.tab_live);
		ImageView todayImg = (ImageView) liveView.findViewById(R.id.img);
		todayImg.setImageResource(R.drawable.tab_live);
		View newsView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		TextView newsTitle = (TextView) newsView.findViewById(R.id.text);
		newsTitle.setText(R.string.tab_info);
		ImageView newsImg = (ImageView) newsView.findViewById(R.id.img);
		newsImg.setImageResource(R.drawable.tab_info);
		View celebrityView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		TextView celebrityTitle = (TextView) celebrityView.findViewById(R.id.text);
		celebrityTitle.setText(R.string.tab_celebrity);
		ImageView celebrityImg = (ImageView) celebrityView.findViewById(R.id.img);
		celebrityImg.setImageResource(R.drawable.tab_celebrity);
		View userView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		TextView userTitle = (TextView) userView.findViewById(R.id.text);
		userTitle.setText(R.string.tab_user);
		ImageView userImg = (ImageView) userView.findViewById(R.id.img);
		userImg.setImageResource(R.drawable.tab_user);
		Bundle args = new Bundle();
		args.putString("FRAGMENT_TITLE", "home");
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator(homeView), FinanceHomeFragment.class, args);
		args.putString("FRAGMENT_TITLE", "live");
		tabHost.addTab(tabHost.newTabSpec("live").setIndicator(liveView), LiveTabFragment.class, args);
		args.putString("FRAGMENT_TITLE", "news");
		tabHost.addTab(tabHost.newTabSpec("news").setIndicator(newsView), ArticleListFragment.class, args);
		args.putString("FRAGMENT_TITLE", "celebrity");
		tabHost.addTab(tabHost.newTabSpec("celebrity").setIndicator(celebrityView), AnchorListFragment.class, args);
		args.putString("FRAGMENT_TITLE", "user");
		tabHost.addTab(tabHost.newTabSpec("user").setIndicator(userView), MineFragment.class, args);
		tabHost.setCommitEnabled(true);
		tabHost.finishSetup();
		// Sets the first tab's title directly. currentTab is still empty, so the change check
		// passes.
		updateTitleForTab(tabHost.getCurrentTabTag());
		tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	public String getCurrentTabTag() {
		// Returns null if initContent has not yet set up the tab host.
		return tabHost == null ? null : tabHost.getCurrentTabTag();
	}

	@Override
	public void onBackPressed() {
		// The exit dialog shows on every back press. A second press within 1000 ms records a
		// double-click event. The timestamp then resets to 0, so a third quick press counts as a
		// first press again.
		AppHelper.getInstance().showExitDialog(MainActivity.this);
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime < 1000) {
			AccountUtils.recordUmengEvent(MainActivity.this, "main_page_back_double_click");
			lastBackPressTime = 0;
		} else {
			lastBackPressTime = currentTime;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.enableHardwareAcceleration(getWindow());
		startDownloadTask(this);
		// MainHandler starts the P2P service when 39319 arrives 3000 ms later.
		handler.sendEmptyMessageDelayed(39319, 3000);
		UmengManager.sendUmengFromTabClick(this, "home");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Switches tabs only when the extra names a tab other than the current one. Commits are
		// enabled first so the switch can take effect.
		if (intent != null) {
			String tabId = intent.getStringExtra("extra_key_selected_tab");
			if (tabId != null && !tabId.equals(tabHost.getCurrentTabTag())) {
				tabHost.setCommitEnabled(true);
				tabHost.setCurrentTabByTag(tabId);
				UmengManager.sendUmengFromTabClick(this, tabId);
			}
		}
	}

	@Override
	public void onPause() {
		LogUtils.info("xyz onPause");
		// Turned off before super.onPause, so the tab host does not commit fragment changes while
		// the activity is paused. onResume turns it back on.
		tabHost.setCommitEnabled(false);
		super.onPause();
		BaseActivity.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		LogUtils.info("xyz onResume");
		tabHost.setCommitEnabled(true);
		super.onResume();
		BaseActivity.onActivityResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtils.info("xyz onSaveInstanceState");
		// Also turned off before the state is saved, so no tab switch commits fragments after the
		// state is written.
		tabHost.setCommitEnabled(false);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		LogUtils.info("xyz onStop");
		super.onStop();
	}
}
