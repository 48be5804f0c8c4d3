/*
 * Shows the user's favorites using BaseEditActivity's list, edit button and empty view. When
 * offline or logged out, onCreate binds the list immediately. When online and logged in, it starts
 * a HistoryLoader for "Favorites" unless the sync service is already running, and shows loading. A
 * receiver for the sync-finish action is registered in onCreate and unregistered in onDestroy.
 * onPause and onResume toggle the adapter's countdown and refresh the login button and tips.
 */
package com.zalnera.androidphone.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.history.HistoryLoader;
import com.zalnera.androidphone.utils.AppHelper;

/***
 * 我的收藏列表页面
 *
 */
public class MyFavoriteActivity extends BaseEditActivity {
	
	/**
	 * Lets onResume skip its selection reset on the first pass, because onCreate has just done it.
	 */
	private boolean firstResume = true;
    /**
     * Static, so its value is shared by every instance in the process.
     */
    public static boolean tipsShown = false;

	@Override
	protected CharSequence getDefaultTitle() {
		return getString(R.string.favorite_title);
	}

	@Override
	public BaseEditAdapter createAdapter() {
		return new FavoriteAdapter(this);
	}
	
	private void initListView() {
		
		footerHelper = new FavoriteLoginClickListener(this);
		emptyView.setBtOnClickListener(new FavoriteClickListener(this));
	}
	
	/**
	 * Ends the loading state, clears any selection and disables the edit button when the list is
	 * empty.
	 */
	final void bindListeners() {
		setLoading(false);
		adapter.clearSelection();
		editButton.setDisable(adapter.isEmpty());
	}
	
	void loadFavorites() {
	   String username = AccountPreferences.getUsername(this);
	   new HistoryLoader(this, username, "Favorites", new FavoriteHistoryListener(this)).start();
	}
	
	/** 服务同步完成 */
	private BroadcastReceiver syncFinishReceiver = new FavoriteSyncReceiver(
			this);
	
	@Override
	protected void setEditMode(boolean edit) {
		super.setEditMode(edit);
		// Entering or leaving edit mode with an empty list hides the tips.
		if (adapter != null && adapter.isEmpty()) showTips(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emptyView.setTitles(getString(R.string.favorite_empty_tips), getString(R.string.favorite_empty_sub_tips));
		emptyView.setImageRes(R.drawable.no_data_favorite);
		emptyView.setActionButton(getString(R.string.login), View.VISIBLE);

        initListView();
        if (!AccountPreferences.getLogin(this) && !tipsShown) {
            showTipsWithText(View.VISIBLE, R.string.favorite_tips);
        } else {
            showTips(View.GONE);
        }
		
		try {
			registerReceiver(syncFinishReceiver, new IntentFilter("com.zalnera.android.ACTION_SYNC_FINISH"));
		} catch (Exception e) {
			LogUtils.error("" + e, e);
		}
		
		//用户已登录 且 网络可用且同步服务未在运行，则向服务器请求数据
		if (!NetworkUtils.isNetworkAvailable(this)
				|| !AccountPreferences.getLogin(this))
			bindListeners();
		else {
			// When the sync service is already running, no HistoryLoader is started here, but
			// loading is still switched on below.
			if (!AppHelper.isServiceRunning(this,
					SyncAdapterService.class)) {
				adapter.clearSelection();
				editButton.setDisable(adapter.isEmpty());
				loadFavorites();
			}
			setLoading(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(syncFinishReceiver);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		// Failures to register or unregister are only logged. The field is nulled after
		// unregistering.
		syncFinishReceiver = null;
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		if (adapter instanceof FavoriteAdapter) {
			((FavoriteAdapter)adapter).setHideCountDown(true);
			adapter.notifyDataSetChanged();
		}
    }
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter instanceof FavoriteAdapter) {
			((FavoriteAdapter)adapter).setHideCountDown(false);
		}
		boolean loggedIn = AccountPreferences.getLogin(this);
		emptyView.setActionButton(getString(R.string.login),
				loggedIn ? View.GONE : View.VISIBLE);
		if (!firstResume) {
			adapter.clearSelection();
			editButton.setDisable(adapter.isEmpty());
		}
		firstResume = false;
        if (!loggedIn && !tipsShown) {
            // onResume runs after onCreate and overrides its tips choice. A logged-out user sees
            // the tips only while the list is non-empty.
            showTips(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            showTips(View.GONE);
        }
	}
}
