/*
 * Shows subscribed channels in a pull-to-refresh list backed by a SubscribeManager cursor, with
 * row subtitles drawn from favorites and recent views. Channel details arrive page by page:
 * loadMore queues a LoadMoreTask, and SubscribeHandler merges its result into channelMap on the UI
 * thread. The loading flag keeps one fetch in flight at a time. The adapter shows a row only for
 * cursor vids found in channelMap. Edit mode lets rows be selected by vid in selectedVids and
 * deleted, or everything cleared after confirmation.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.model.RecentItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.push.subscribe.SubscribeManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener {
	SubscribeAdapter adapter;
	/**
	 * Channels fetched so far, keyed by vid; null until the first non-empty page arrives.
	 */
	HashMap<Long, ChannelInfo> channelMap;
	private TextView editButton;
	boolean editMode;
	boolean hasMore;
	PullToRefreshListView listView;
	/**
	 * True from queuing a fetch until SubscribeHandler handles its reply; while set, loadMore
	 * returns at once.
	 */
	boolean loading;
	/**
	 * Next page to request; SubscribeHandler advances it after each non-empty page, and onRefresh
	 * resets it to 0.
	 */
	int pageIndex;
	SubscribeManager pushManager;
	Cursor cursor;
	View progressView;
	Set<Long> selectedVids = new HashSet<Long>();
	List<RecentItem> recentList;//copied from recentDbList by the handler
	List<FavoriteItem> watchedList;//copied from subscribeList by the handler
	List<FavoriteItem> subscribeList;//loaded on a worker thread
	List<RecentItem> recentDbList;//loaded on a worker thread
	
	/**
	 * Built as a field initializer on the UI thread, so replies posted by worker tasks are handled
	 * there.
	 */
	Handler handler = new SubscribeHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new SubscribeItemClickListener(this);
	
	String getWatchedText(long vid) {
		// Recent views take precedence over favorites; null is returned when the vid appears in
		// neither.
		if (recentList != null && !recentList.isEmpty()) {
			for (RecentItem recent: recentList) {
				if (recent.getChannel() != null && recent.getChannel().getVid() == vid) {
					return String.format(getString(R.string.detail_subscribe_watched), getRecentSubtitle(recent));
				}
			}
		}
		
		if (watchedList != null && !watchedList.isEmpty()) {
			for (FavoriteItem subscribe: watchedList) {
				// Favorites store the vid as a string, so the long is compared in its decimal
				// form.
				if (String.valueOf(vid).equals(subscribe.vid)) {
					return String.format(getString(R.string.detail_subscribe_watched), getSubscribeSubtitle(subscribe));
				}
			}
		}
		
		return null;
	}
	
	String getChannelSubtitle(ChannelInfo channel){
		String text = null;
		if (channel == null) return null;
		int type = 0;
		// An unparsable type leaves 0, which matches no branch, so the result is "".
		try {
			type = Integer.parseInt(channel.getType());
		} catch (Exception ignore) {
		}
		// vsValue "3" marks the channel finished and selects category_cover_quan; "4" selects
		// category_cover_jishu. The status suffix is added only when some text was produced.
		boolean isFinish = "3".equals(channel.vsValue);
		if (channel.contype == 0) {
			if (type == 1 || type == 75099 || type == 2 || type == 3) {
				if ("3".equals(channel.vsValue)) {
					text = getString(R.string.category_cover_quan, channel.vsTitle);
				} else if ("4".equals(channel.vsValue)) {
					text = getString(R.string.category_cover_jishu, channel.vsTitle);
				}
			} else if (type == 4) {
				// an 8-digit title is a date, shown as yyyy-MM-dd
				text = channel.vsTitle;
				// For example, "12345678" becomes "1234-56-78期".
				if (text != null && text.matches("[0-9]{8}")) {
					StringBuilder dateTextBuilder = new StringBuilder(12);
					dateTextBuilder.append(text.substring(0, 4)).append("-")
							.append(text.substring(4, 6)).append("-")
							.append(text.substring(6, 8)).append("期");
					text = dateTextBuilder.toString();
				}
			}
		}
		// A null channel gives null, but a channel with no text gives "", so no row shows a bare
		// status suffix.
		return (text == null ? "" : (text + (isFinish ? "      已完结" : "      已更新")));
	}
	
	private String getRecentSubtitle(RecentItem recent) {
		String text = "";
		if (recent == null || recent.getChannel() == null || recent.getVideo() == null)
			return text;
		
		ChannelInfo channelInfo = recent.getChannel();
		Video video  = recent.getVideo();
		
		// For types "2" and "3", a numeric video title is shown as an episode; for example, "12"
		// is formatted into recent_lastview_subvideo as 12. A non-numeric title is logged and
		// falls through to the plain title.
		if ("2".equals(channelInfo.getType())
				|| "3".equals(channelInfo.getType())){
			try {
				int episode = Integer.parseInt(video.getTitle());
				return getString(R.string.recent_lastview_subvideo, episode);
			} catch (Exception e) {
				LogUtils.error(e.toString());
			}
		}
		
		text = video == null ? text : video.title;
		return text;
	}
	
	private String getSubscribeSubtitle(FavoriteItem subscribe){
		String subtitle = subscribe.subtitle;
		String lastTitle = subscribe.lastTitle;
		// A null subtitle counts as differing from lastTitle.
		if (lastTitle != null && !lastTitle.equalsIgnoreCase(subtitle)) {
			return lastTitle;
		}
		return "";
	}
	
	final void requeryCursor() {
		// Clears everything in the manager, then requeries the cursor so the list rebinds from the
		// manager's current data.
		pushManager.clearAll();
		if (cursor != null) {
			cursor.requery();
		}
	}
	
	private void deleteSelected() {
		// Nothing is sent to the manager when no row is selected; after deletion channelMap still
		// keeps the removed entries.
		if (selectedVids.isEmpty()) return;
		pushManager.delete(selectedVids);
		if(cursor != null){
			cursor.requery();
		}
	}
	
	private void loadSubscriptions() {
		// Setting loading here also makes any loadMore call made before message 3 arrives return
		// at once.
		loading = true;
		LoadSubscriptionsTask task = new LoadSubscriptionsTask(this);
		ThreadPool.add(task);
	}
	
	final void loadMore() {
		// Without network a toast shows and loading stays false, so a later attempt can proceed.
		if (loading) return;
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		findViewById(R.id.empty_view).setVisibility(View.GONE);
		loading = true;
		// The page is captured now; SubscribeHandler advances pageIndex only after the page
		// arrives.
		int page = pageIndex;
		LoadMoreTask task = new LoadMoreTask(this, page);
		ThreadPool.add(task);
	}
	
	private void confirmClear() {
		// With no rows there is nothing to confirm, so only edit mode is toggled.
		if (adapter == null || adapter.getCount() <= 0) {
			toggleEditMode();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.dialog_title)
				.setMessage(getString(R.string.subscribe_clear))
				.setPositiveButton(R.string.yes, new ClearConfirmListener(this))
				.setNegativeButton(R.string.no, null).create().show();
    }
	
	public void toggleEditMode() {
		this.editMode = !this.editMode;
		// Entering edit mode disables pull-to-refresh, empties the selection and resets the
		// selected-count label to 0. Leaving edit mode re-enables refresh and hides the bottom
		// bar.
		if (this.editMode) {
			this.listView.setPullRefreshEnable(false);
			((TextView) findViewById(R.id.recent_delete_has_selected)).setText(getString(R.string.recent_delete_has_selected, 0));
			selectedVids.clear();
			findViewById(R.id.recent_bottom_bar).setVisibility(View.VISIBLE);
			editButton.setBackgroundResource(R.drawable.live_buy_status);
			editButton.setBackgroundResource(R.drawable.aphone_recently_cancel_button);
			editButton.setText(R.string.recent_cancel);
		} else {
			this.listView.setPullRefreshEnable(true);
			findViewById(R.id.recent_bottom_bar).setVisibility(View.GONE);
			editButton.setBackgroundResource(R.drawable.live_buy_status);
			editButton.setText(R.string.recent_edit);
		}
		
		if (adapter != null) {
			// Rows are rebound so the delete markers and image clicks follow the new mode.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		if(R.id.edit_btn == view.getId()){
			// Edit mode cannot be entered before any channels have loaded.
			if (channelMap == null || channelMap.isEmpty()) {
				return;
			}
			toggleEditMode();
			
		}else if(R.id.recent_delete_has_selected == view.getId()){
			deleteSelected();
			toggleEditMode();
			
		}else if(R.id.recent_empty == view.getId()){
			confirmClear();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe);
		pushManager = SubscribeManager.getInstance(getApplicationContext());
		pushManager.refresh();
		progressView = findViewById(R.id.progress);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(itemClickListener);
		editButton = (TextView) findViewById(R.id.edit_btn);
		
		// The activity manages the cursor's lifecycle and shares it with the adapter; rows stay
		// hidden until channelMap holds their vids.
		cursor = this.pushManager.getCursor();
		this.startManagingCursor(cursor);
		adapter = new SubscribeAdapter(this, this, cursor);
		listView.setAdapter(adapter);
		
		editButton.setOnClickListener(this);
		findViewById(R.id.recent_delete_has_selected).setOnClickListener(this);
		findViewById(R.id.recent_empty).setOnClickListener(this);
		
		listView.setPullAndRefreshListViewListener(new SubscribeRefreshListener(this));
		
		// The progress view stays visible until a page reply (message 1 or 2) is handled.
		progressView.setVisibility(View.VISIBLE);
		loadMore();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent refreshes the manager but does not reload any pages.
		if (this.pushManager != null) {
			this.pushManager.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so favorite and recent subtitles
		// are reloaded each time the screen returns.
		loadSubscriptions();
	}
}
