/*
 * Shows the replies to a single comment in a pull-to-refresh expandable list, with a loading
 * layout and a close button. setData has to come first: it stores the comment, resets paging,
 * installs a fresh empty reply list and starts the list loading. getReplys then asks CommentApi
 * for ten replies after lastReplyId and passes the results to a ReplysCommentCallback built on
 * this view. onResult puts a newly posted reply at the top of the list. The adapter, refresh
 * listener and close-button listener each receive this view.
 */
package com.zalnera.androidphone.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.commentsv3.CommentApi;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;
import com.zalnera.androidphone.finance.detail.callback.DataCallback;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.detail.listener.OnCloseListener;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DramaAllReplysView extends LinearLayout implements DataCallback {
	View emptyView;
	LinearLayout loadingLayout;
	private RelativeLayout dataLayout;
	PullToRefreshExpandableListView replysList;
	private ImageView closeButton;
	List<CommentItem> replys;
	OnCloseListener closeListener;
	/**
	 * Paging cursor sent with each reply request; empty means the first page.
	 */
	String lastReplyId = "";
	boolean hasMore = false;
	CommentItem currentComment;
	ReplysExpandableAdapter adapter;
	Context context;
	DramaCommentListener listener;
	CommentHeaderControler headerController;
	private CommentApi commentRequest;
	private String source = "zalnera";
	public DramaAllReplysView(Context context,
			DramaCommentListener l) {
		super(context);
		this.context = context;
		this.listener = l;
		initView();
	}

	private void initView() {
		inflate(context, R.layout.drama_all_reply_layout, this);
		replysList = (PullToRefreshExpandableListView) findViewById(R.id.replys_list);
		dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
		closeButton = (ImageView) findViewById(R.id.close);
		replysList.setGroupIndicator(null);
		emptyView = LayoutInflater.from(getContext()).inflate(
				R.layout.empty_all_layout, null);
		loadingLayout = (LinearLayout) findViewById(R.id.detail_loading);
		headerController = new CommentHeaderControler(context, replysList);
		headerController.initHeader();
		AppHelper.postToParent(closeButton);
		replysList
				.setPullAndRefreshListViewListener(new ReplysRefreshListener(this));
		// Pulling down to refresh is turned off; only the listener set just above stays attached.
		replysList.setPullRefreshEnable(false);
		// Setting even a null listener marks the view clickable, so taps on it are consumed
		// instead of reaching views underneath.
		setOnClickListener(null);
		closeButton.setOnClickListener(new ReplysClickListener(this));
		initAdapter();
	}

	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initAdapter() {
		adapter = new ReplysExpandableAdapter(this);
		replysList.setAdapter(adapter);
	}

	@Override
	public void onResult(Object object) {
		if (object instanceof CommentItem) {
			CommentItem comment = (CommentItem) object;
			if (replys != null) {
				replys.add(0, comment);
				refreshAdapter();
			}
		}
	}

	public void getReplys() {

		// Does nothing until setData has stored a comment. The CommentApi is created on first use
		// and reused for later pages, and "10" is the page size.
		if (currentComment != null) {
			String companyId = "" + currentComment.getId();
            if (commentRequest==null) {
                commentRequest = new CommentApi();
            }
			commentRequest.requestReplys(context, companyId, lastReplyId, "10", new ReplysCommentCallback(this));
		}
	}

	public void setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setData(CommentItem comment) {
		// A null comment leaves the view and its current replies unchanged.
		if (comment != null) {
			currentComment = comment;
			hasMore = false;
			lastReplyId = "";
			if (headerController != null) {
				headerController.setHeader(null);
			}
			replys = new ArrayList<CommentItem>();
			refreshAdapter();
			loadingLayout.setVisibility(View.VISIBLE);
			replysList.startLoading();
		}
	}
}
