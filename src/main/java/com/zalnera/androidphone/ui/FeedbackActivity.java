/*
 * Collects a feedback message and contact from a form with four type tabs and a 100-character text
 * box, then submits it in the background and closes. bindViews must run before bindListeners,
 * because the listeners are attached to the views it looks up. submitFeedback keeps the item in
 * pendingFeedback, starts FeedbackCommitTask, and finishes the activity at once. When
 * setFeedbackId later receives a valid id, it stores it in a static field and calls the ad loader
 * with FeedbackUploadCallback.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.FeedbackLogItem;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.ad.AboutUsCallback;
import com.zalnera.androidphone.ui.ad.AdConfig;
import com.zalnera.androidphone.ui.ad.AdLoader;
import com.zalnera.androidphone.ui.ad.AdUnitType;

public class FeedbackActivity extends BaseActivity {
	/**
	 * Shared by all instances; -1 means no id has been received.
	 */
	static int feedbackId = -1;
	AdLoader adLoader;
	private View commonIssueLayout = null;
	TextView titleView = null;

	private TextView playIssue = null;
	private TextView downloadIssue = null;
	private TextView vipIssue = null;
	private TextView otherIssue = null;
	/**
	 * The feedback type tab the user picked last; null while none is picked.
	 */
	TextView selectedTypeView = null;

	EditText issueEditText = null;
	TextView issueCountText = null;

	EditText contactEditText = null;

	private Button commitButton = null;

	AboutUsCallback callback = new FeedbackUploadCallback(this);
	final FeedbackHelper feedbackHelper = new FeedbackHelper();
	/**
	 * The feedback last submitted; its uploaded log is attached to it.
	 */
	FeedbackLogItem pendingFeedback = null;

	/**
	 * The type argument is stored as system info, while the item's own type is always
	 * "android_error". The error code comes from the launching intent's "errorcode" extra. Account
	 * name, VIP state and UUID are read from local stores.
	 */
	final FeedbackLogItem buildFeedback(String issueContent, String contact,
			String type) {
		FeedbackLogItem feedbackLogItem = new FeedbackLogItem();
		feedbackLogItem.type = "android_error";
		if (getIntent() != null) {
			feedbackLogItem.errorCode = getIntent().getStringExtra(
					"errorcode");
		}
		feedbackLogItem.setContent(issueContent);
		feedbackLogItem.setContact(contact);
		feedbackLogItem.setAppVersion(DataService
				.getLocalVersionName(FeedbackActivity.this));
		feedbackLogItem.setSystemInfo(type);
		feedbackLogItem
				.setUsername(AccountPreferences.getUsername(this));
		feedbackLogItem.setVip(AccountPreferences.getTVip(this));
		feedbackLogItem.setUuid(UUIDDatabaseHelper.getInstance(this)
				.getUUID());
		return feedbackLogItem;
	}

	void setFeedbackId(int feedbackId) {
		// An id of -1 is only logged: the static id stays unchanged and nothing is loaded.
		if (feedbackId != -1) {
			FeedbackActivity.feedbackId = feedbackId;
			loadAds();
		} else {
			LogUtils.error("can not get a feedback ID");
		}
	}

	void submitFeedback(FeedbackLogItem item) {
		pendingFeedback = item;
		// The task is started, then the activity hides the keyboard, shows the success toast and
		// finishes without waiting for the upload result.
		new FeedbackCommitTask(this, this).execute(item);

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					FeedbackActivity.this.getWindow().getDecorView()
							.getWindowToken(), 0);
		}

		ToastUtil.showShortMsg(this, R.string.feedback_submit_success);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// The loader is obtained here so it is ready before setFeedbackId can call loadAds.
		adLoader = AdLoader.getInstance(this);
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		commonIssueLayout = (View) findViewById(R.id.feedback_common_issue_layout);

		playIssue = (TextView) findViewById(R.id.feedback_issue_play);
		downloadIssue = (TextView) findViewById(R.id.feedback_issue_download);
		vipIssue = (TextView) findViewById(R.id.feedback_issue_vip);
		otherIssue = (TextView) findViewById(R.id.feedback_issue_other);

		issueEditText = (EditText) findViewById(R.id.feedback_issue_et);
		issueCountText = (TextView) findViewById(R.id.feedback_issue_count_tv);

		contactEditText = (EditText) findViewById(R.id.feedback_contact_et);

		commitButton = (Button) findViewById(R.id.feedback_commit_bt);

		// The length filter caps input at 100 characters, matching the "0/100" counter shown
		// before any typing.
		issueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });
		issueCountText.setText("0/100");

		TextView contactTextView = (TextView) findViewById(R.id.feedback_issue_contact_title);
		// Prefixes the contact title with a red asterisk, parsed as HTML.
		contactTextView.setText(Html.fromHtml("<font color='red'>* </font>"
				+ contactTextView.getText()));

	}

	private void bindListeners() {
		commonIssueLayout.setOnClickListener(new CommonIssueClickListener(this));
		// One listener instance serves all four type tabs.
		final FeedbackTabClickListener feedbackTabClickListener = new FeedbackTabClickListener(
				this);
		playIssue.setOnClickListener(feedbackTabClickListener);
		downloadIssue.setOnClickListener(feedbackTabClickListener);
		vipIssue.setOnClickListener(feedbackTabClickListener);
		otherIssue.setOnClickListener(feedbackTabClickListener);

		issueEditText.addTextChangedListener(new IssueTextWatcher(this));

		commitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	private void loadAds() {
		// Passes six unit types, a default AdConfig, and the upload callback to the loader.
		AdUnitType[] adUnits = new AdUnitType[] { AdUnitType.UNIT_COMMON,
				AdUnitType.UNIT_SERVER_RECOMMEND, AdUnitType.UNIT_SERVER_LIST,
				AdUnitType.UNIT_PLAYER, AdUnitType.UNIT_SDK,
				AdUnitType.UNIT_SPEED };
		AdConfig adConfig = new AdConfig();
		adLoader.load(adUnits, callback, adConfig);
	}
}
