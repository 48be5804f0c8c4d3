/*
 * Lists private messages page by page in a pull-to-load list, with an edit mode for selecting and
 * deleting messages. The host activity has to implement MessageAdapterHolder, MessagePresenter and
 * MessageCallback, because onAttach casts it to each. The view is inflated once and reused.
 * initViews wires the adapter and listeners, then requests a page. Each result comes back through
 * onMessagesLoaded, which moves it onto the UI thread.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.message.MessageItem;
import com.zalnera.androidphone.layout.EditButton;
import com.zalnera.androidphone.layout.EmptyView;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView.PullAndRefreshListViewListener;
import com.zalnera.androidphone.ui.usercenter.privatemsg.ActivityMessageAdapter;
import com.zalnera.androidphone.ui.usercenter.privatemsg.MessageListRequest;
import com.zalnera.androidphone.ui.usercenter.privatemsg.MessageLoadListener;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageFragment extends Fragment implements
		PullAndRefreshListViewListener, MessageLoadListener {

	Context context = null;
	MessageAdapterHolder adapterHolder;
	MessagePresenter presenter;
	MessageCallback callback;
	private EditButton editButton;

	protected View editLayout;
	protected TextView selectAllButton;
	protected TextView deleteButton;

	protected EmptyView emptyView = null;
	private View contentView = null;
	public PullToRefreshListView listView = null;
	ActivityMessageAdapter messageAdapter = null;
	View loadingView = null;

	/**
	 * Set when a page request starts; while it is true, loadNextPage and onLoadMore send no
	 * further requests.
	 */
	boolean loading = false;
	boolean hasMore = true;
	int pageSize = 20;
	boolean canLoadMore = true;
	boolean editMode = false;

	/**
	 * Requests ask for pageNo + 1, so with pageNo 0 and pageSize 20 the request carries pageno 1
	 * and pagesize 20.
	 */
	int pageNo = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new MessageHandler(this);

	/**
	 * Hides the loading indicator and redraws the rows. If edit mode was on, it clears the
	 * editMode flag and disables the edit button when the list is now empty.
	 */
	final void refreshList() {
		showLoading(false);
		messageAdapter.refreshData();
		if (editMode) {
			editButton.setDisable(messageAdapter.isEmpty());
			editMode = false;
		}
	}

	final void loadNextPage() {
		if (!loading) {
			// The loading indicator is shown only while pageNo is 0 or less; later requests show
			// nothing here.
			if (pageNo <= 0) {
				showLoading(true);
			}
			Bundle params = new Bundle();
			params.putString("pagesize", pageSize + "");
			params.putString("pageno", (pageNo + 1) + "");
			loading = true;
			MessageListRequest request = new MessageListRequest(getActivity(), params, this);
			request.request("act");
		}
	}

	private void bindListeners() {
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		messageAdapter.setSelectListener(new MessageSelectionListener(this));
	}

	/**
	 * Delete is enabled only when at least one message is selected, and its label shows the count;
	 * for example, 3 selected gives the delete text followed by (3). Select-all switches to
	 * unselect-all when everything is selected.
	 */
	public void updateSelection(int cnt, boolean selectedAll) {
		if (cnt > 0) {
			deleteButton.setEnabled(true);
			deleteButton.setText(getString(R.string.delete) + "(" + cnt + ")");
		} else {
			deleteButton.setEnabled(false);
			deleteButton.setText(getString(R.string.delete));
		}
		selectAllButton
				.setText(selectedAll ? R.string.unselect_all : R.string.select_all);
	}

	/**
	 * MessageTask runs on a new plain thread, so any view changes it makes have to be posted back
	 * to the UI thread.
	 */
	public void startBackgroundTask(final Context ctx, final String ids) {
		Thread t = new Thread(new MessageTask(this, ctx, ids));
		t.start();
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	public void initViews(View view) {
		editLayout = view.findViewById(R.id.edit_layout);
		selectAllButton = (TextView) view.findViewById(R.id.select_all_button);
		deleteButton = (TextView) view.findViewById(R.id.delete_button);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.activity_message_list);

		loadingView = view.findViewById(R.id.score_record_pb);
		emptyView = (EmptyView) view.findViewById(R.id.list_empty);
		listView.setEmptyView(emptyView);

		emptyView.setTitles("暂未收到任何信息", "");
		emptyView.setActionButton("", View.GONE);
		emptyView.setImageRes(R.drawable.no_data_private_msg);

		messageAdapter = new ActivityMessageAdapter(context);
		adapterHolder.setMessageAdapter(messageAdapter);
		listView.setAdapter(messageAdapter);
		bindListeners();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setPullAndRefreshListViewListener(this);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		loadNextPage();
	}

	public void setEditButton(EditButton editButton) {
		this.editButton = editButton;
	}

	public void startBatchTask(final ArrayList<String> ids, final Context ctx) {
		Thread t = new Thread(new BatchMessageTask(this, ids, ctx));
		t.start();
	}

	/**
	 * An empty list never enters edit mode. The edit button and edit bar follow the adapter's
	 * resulting state rather than the requested one, and entering edit mode resets the selection
	 * display to zero.
	 */
	public void setEditMode(boolean isEdit) {
		if (messageAdapter.isEmpty()) {
			messageAdapter.setEditing(false);
		} else {
			messageAdapter.setEditing(isEdit);
		}

		if (messageAdapter.isEditing()) {
			editButton.setEdit(true);
			editLayout.setVisibility(View.VISIBLE);
			updateSelection(0, false);
		} else {
			editButton.setEdit(false);
			editLayout.setVisibility(View.GONE);
		}

		editButton.setDisable(messageAdapter.isEmpty());
	}

	@Override
	public void onMessagesLoaded(boolean refresh, List<MessageItem> items) {
		// Results are handed to the UI thread and dropped when the fragment has no context yet or
		// the activity is finishing.
		if (this.context != null && !((Activity) this.context).isFinishing()) {
			((Activity) this.context).runOnUiThread(new MessagesLoadedTask(this, refresh, items));
		}
	}

	/**
	 * 显示加载数据
	 * 
	 * @param show
	 */
	protected void showLoading(boolean show) {
		// While loading with no rows, the empty view is detached and hidden so the placeholder
		// isn't shown during the first load. Hiding the loader attaches it again and shows it.
		if (show) {
			loadingView.setVisibility(View.VISIBLE);
			if (messageAdapter.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				listView.setEmptyView(null);
			}
		} else {
			listView.setEmptyView(emptyView);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			adapterHolder = (MessageAdapterHolder) activity;
			presenter = (MessagePresenter) activity;
			callback = (MessageCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The view is kept across onCreateView calls, so initViews and its first page request run
		// once per fragment instance. The view is removed from its old parent before being
		// returned, because a view can have only one parent.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_activity_list,
					container, false);
			initViews(contentView);
		}
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onLoadMore() {
		// Load-more is refused and the footer stopped while a request is in flight, when hasMore
		// is false, or during edit mode.
		if (loading || !hasMore) {
			listView.stopLoadMore();
		} else {
			if (messageAdapter != null && messageAdapter.isEditing()) {
				listView.stopLoadMore();
			} else {
				loadNextPage();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (listView != null) {
			listView.stopRefresh();
		}
	}
}
