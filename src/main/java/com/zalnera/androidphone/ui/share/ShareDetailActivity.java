/*
 * Lets the user edit the text of a share for one channel before it is posted. onCreate looks up
 * the task whose id the intent carries in ShareTaskManager and takes its channel id, a copy() of
 * its data and its callback; a missing task, missing task data or null target finishes the screen
 * before any view is built. send() measures the edited text, checks it against the target's
 * maximum and hands the data to the target. Text picked in ShareAtActivity is inserted at the
 * cursor, and the task leaves the manager only when the screen is finishing.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发布前编辑分享文字(新浪微博, 人人): 显示字数和超长提示, 可以 @ 最近的好友.
 * 参数 ShareHelper.PARAM_TASK_ID 指向 ShareTaskManager 中登记的任务.
 */
public class ShareDetailActivity extends Activity {

	/**
	 * Request code for the @ picker; onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_AT = 1;

	ShareTarget shareTarget;
	ShareCallback callback;
	EditText contentEdit;
	TextView countView;
	TextView warningView;
	Button sendButton;
	ProgressDialog progressDialog;
	/**
	 * Filled in onCreate from task.info.copy() rather than task.info itself; send() writes the
	 * final text into this object.
	 */
	private ShareData shareData;
	private int channelId;

	/**
	 * 发布的全文: 文字, 链接(可空)用空格连接
	 */
	static String buildShareText(String text, String url) {
		// A null text counts as empty and whitespace is trimmed, so (" hi ", "u") gives "hi u",
		// while ("  ", "u") gives just "u" with no leading space.
		String content = text == null ? "" : text.trim();
		if (TextUtils.isEmpty(url)) {
			return content;
		}
		return content.length() == 0 ? url : content + " " + url;
	}

	/**
	 * 微博计数方式: 汉字等全角字符算 1, ASCII 字符算半个, 向上取整
	 */
	int getTextLength(String text) {
		if (text == null) {
			return 0;
		}
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			// Chars below 128 add one half, all others two: "ab中" is 1+1+2 = 4 halves and (4+1)/2
			// = 2; "abc" is 3 halves, rounded up to (3+1)/2 = 2.
			halves += text.charAt(i) < 128 ? 1 : 2;
		}
		return (halves + 1) / 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long taskId = getIntent().getLongExtra(ShareHelper.PARAM_TASK_ID, -1);
		ShareTask task = ShareTaskManager.getInstance(this).getTask(taskId);
		if (task == null || task.info == null) {
			finish();
			return;
		}
		channelId = task.channelId;
		shareData = task.info.copy();
		callback = task.callback;
		shareTarget = ShareTarget.createChannel(this, channelId);
		if (shareTarget == null) {
			finish();
			return;
		}
		// The watcher is attached before setText, so it is also notified of the initial content,
		// not only of later edits.
		setContentView(buildContent());
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
		contentEdit.setText(shareData.getContent());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在分享...");
		progressDialog.setCancelable(false);
	}

	private View buildContent() {
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), Math.round(12 * dp));

		FrameLayout bar = new FrameLayout(this);
		TextView cancel = new TextView(this);
		cancel.setText(android.R.string.cancel);
		cancel.setGravity(Gravity.CENTER);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the callback, if there is one, still gets
				// result code 0 with "CANCELLED" here.
				finish();
				if (callback != null) {
					callback.onShareResult(channelId, 0, "CANCELLED");
				}
			}
		});
		bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		TextView title = new TextView(this);
		title.setText(ShareHelper.getChannelName(this, channelId));
		title.setTextSize(18);
		bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		sendButton = new Button(this);
		sendButton.setText("发布");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(sendButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(56 * dp)));

		contentEdit = new EditText(this);
		// The id lets the framework save and restore this EditText's text; that restore runs after
		// onCreate's setText, so the user's edits survive a recreation.
		contentEdit.setId(android.R.id.edit);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setMinLines(5);
		root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(this);
		TextView at = new TextView(this);
		at.setText("@好友");
		at.setPadding(0, Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp));
		at.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareDetailActivity.this, ShareAtActivity.class);
				intent.putExtra(ShareAtActivity.EXTRA_CHANNEL_ID, channelId);
				startActivityForResult(intent, REQUEST_AT);
			}
		});
		row.addView(at);
		warningView = new TextView(this);
		warningView.setTextColor(Color.RED);
		// Width 0 with weight 1 gives the warning whatever space the @ link and the count leave in
		// the row.
		row.addView(warningView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		countView = new TextView(this);
		row.addView(countView);
		root.addView(row);
		return root;
	}

	private void send() {
		// A null url keeps just the trimmed editor text; nothing is appended.
		String text = buildShareText(contentEdit.getText().toString(), null);
		// An over-long text returns before anything changes: the button stays enabled and nothing
		// is sent.
		if (getTextLength(text) > shareTarget.getMaxLength()) {
			return;
		}
		// The button is turned off and the dialog, made non-cancelable in onCreate, shown; in this
		// class only onDestroy undoes the dialog.
		sendButton.setEnabled(false);
		progressDialog.show();
		shareData.setShareText(text);
		shareTarget.shareWithCallback(shareData, new ShareDetailCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_AT && resultCode == RESULT_OK && data != null) {
			String at = data.getStringExtra(ShareAtActivity.EXTRA_AT_TEXT);
			if (!TextUtils.isEmpty(at)) {
				// getSelectionStart() is -1 when the editor has no cursor position, so the text
				// then goes in at the start.
				contentEdit.getText().insert(Math.max(contentEdit.getSelectionStart(), 0), at);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed first.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// the task stays for a recreated editor and is taken out of the manager once it closes
		if (isFinishing()) {
			ShareTaskManager.getInstance(this).removeTask(getIntent().getLongExtra(ShareHelper.PARAM_TASK_ID, -1));
		}
		super.onDestroy();
	}
}
