/*
 * Keeps today's signed flag, this month's record string and a set of signed yyMMdd keys built
 * through SignRecords. updateStatus redraws the status text, sign button and calendar card from
 * them. Requests run through ThreadPool and CallbackRunner, and their results return through the
 * handler, so views and state change only on the main thread. Signing today adds today to the set,
 * patches the record string and fetches the streak again. The flag and record are passed on to
 * ReSignActivity so it can mark this month without another request.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.user.request.UserRequestTask;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCard;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCell;
import com.zalnera.androidphone.ui.widget.calendar.CalendarDay;
import com.zalnera.androidphone.ui.widget.calendar.OnCellBindListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 签到页: 本月签到月历, 连续签到天数, 今日签到和补签入口.
 * 传入 EXTRA_IS_SIGNED(今天是否已签) 和 EXTRA_SIGN_RECORD(本月 0/1 签到串).
 */
public class SignActivity extends BaseActivity {

	/** 2451 签到信息已取回, 2452 连续记录已取回, 2453 今日签到成功, 2455 网络错误, 2456 没有数据或失败(obj 为提示) */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created with the activity, so its messages run on the main thread
			// and may touch views.
			switch (msg.what) {
			case 2451:
				onSignInfo((JSONObject) msg.obj);
				break;
			case 2452:
				showContinueDays();
				break;
			case 2453:
				onSignedToday();
				break;
			case 2455:
				// On failure the button is enabled again unless today is already signed, so the
				// user can retry.
				signButton.setEnabled(!signed);
				ToastUtil.showShortMsg(SignActivity.this, R.string.network_error);
				break;
			case 2456:
				signButton.setEnabled(!signed);
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					ToastUtil.showShortMsg(SignActivity.this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/** 连续签到记录原文 */
	String continueData;

	private boolean signed;
	private final Set<String> signedDays = new HashSet<String>();
	private String record;
	private TextView statusText;
	private TextView continueText;
	private Button signButton;
	private CalendarCard calendarCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the opener. A null record leads to loadSignInfo below.
		signed = getIntent().getBooleanExtra("EXTRA_IS_SIGNED", false);
		record = getIntent().getStringExtra("EXTRA_SIGN_RECORD");
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// collect maps character i of the record to day i+1 of this month.
		SignRecords.collect(month, record, signedDays);
		// This runs after collect, so today is marked even when the record does not yet include
		// it.
		if (signed) {
			signedDays.add(SignRecords.dayKey(Calendar.getInstance()));
		}
		setContentView(buildContent());
		updateStatus();
		// The streak is fetched every time the page opens.
		CallbackRunner.run(new ContinueCardCallback(this), null);
		if (record == null) {
			loadSignInfo();
		}
	}

	/** 打开者没有给出签到记录(如链接打开)时, 向服务端取今天是否已签和本月记录 */
	private void loadSignInfo() {
		UserRequestTask task = new UserRequestTask(UserRequestTask.SIGN_INFO_URL);
		task.setOnResultListener(new UserRequestTask.OnResultListener() {
			@Override
			public void onResult(boolean success, JSONObject result, String message) {
				// Failures are dropped. The page keeps the opener's values and shows no toast.
				if (success) {
					handler.sendMessage(handler.obtainMessage(2451, result));
				}
			}
		});
		ThreadPool.add(task);
	}

	private void onSignInfo(JSONObject info) {
		// The OR keeps a local signed state, so a server answer of false never un-signs today.
		signed = signed || info.optBoolean("signed");
		// A missing record becomes null, and collect then adds nothing. Days already in the set
		// stay there.
		record = info.optString("record", null);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		SignRecords.collect(month, record, signedDays);
		if (signed) {
			signedDays.add(SignRecords.dayKey(Calendar.getInstance()));
		}
		updateStatus();
	}

	private View buildContent() {
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = TitledPage.create(this, "签到");

		statusText = new TextView(this);
		statusText.setTextSize(16);
		statusText.setGravity(Gravity.CENTER);
		root.addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(40 * dp)));

		continueText = new TextView(this);
		continueText.setTextColor(Color.GRAY);
		continueText.setGravity(Gravity.CENTER);
		root.addView(continueText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		calendarCard = new CalendarCard(this, Calendar.getInstance());
		calendarCard.setOnCellBindListener(new OnCellBindListener() {
			@Override
			public void onBindCell(CalendarCell cell, CalendarDay info) {
				// Days from the neighbouring months are shown in light grey and never get a dot.
				if (!info.isCurrentMonth()) {
					cell.setTextColor(Color.LTGRAY);
					return;
				}
				// The key is built the same way as the keys in signedDays. Signed days get a dot
				// and red text.
				boolean isSigned = signedDays.contains(SignRecords.dayKey(info.getCalendar()));
				cell.setDotVisibility(isSigned ? View.VISIBLE : View.INVISIBLE);
				if (isSigned) {
					cell.setTextColor(Color.parseColor("#FF5E5E"));
				}
			}
		});
		root.addView(calendarCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		signButton = new Button(this);
		signButton.setText(R.string.sign);
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signToday();
			}
		});
		root.addView(signButton, buttonParams(dp));

		Button reSign = new Button(this);
		reSign.setText("补签");
		reSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignActivity.this, ReSignActivity.class);
				// Passing today's flag and the patched record lets ReSignActivity mark this month
				// without a request.
				intent.putExtra("EXTRA_IS_SIGNED", signed);
				intent.putExtra("EXTRA_SIGN_RECORD", record);
				startActivity(intent);
			}
		});
		root.addView(reSign, buttonParams(dp));
		return root;
	}

	private static LinearLayout.LayoutParams buttonParams(float dp) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// There is no bottom margin. Stacked buttons are spaced by each one's 8dp top margin.
		lp.setMargins(Math.round(16 * dp), Math.round(8 * dp), Math.round(16 * dp), 0);
		return lp;
	}

	private void updateStatus() {
		// The status text and the button state both follow signed. bindCells then redraws the card
		// from the current signedDays.
		statusText.setText(signed ? R.string.usercenter_has_signed : R.string.sign);
		signButton.setEnabled(!signed);
		calendarCard.bindCells();
	}

	private void signToday() {
		// A tap after a successful sign-in does nothing.
		if (signed) {
			return;
		}
		// The button is disabled during the request. On success updateStatus keeps it disabled,
		// and on failure the handler enables it again.
		signButton.setEnabled(false);
		UserRequestTask task = new UserRequestTask(UserRequestTask.SIGN_TODAY_URL);
		task.setOnResultListener(new UserRequestTask.OnResultListener() {
			@Override
			public void onResult(boolean success, JSONObject result, String message) {
				if (success) {
					handler.sendEmptyMessage(2453);
				} else {
					// An empty server message falls back to a default failure text.
					handler.sendMessage(handler.obtainMessage(2456, TextUtils.isEmpty(message) ? "签到失败，请重试" : message));
				}
			}
		});
		ThreadPool.add(task);
	}

	private void onSignedToday() {
		signed = true;
		// Stores in the account preferences that the user has signed in today.
		AccountPreferences.putUserHasSignUp(this, true);
		Calendar today = Calendar.getInstance();
		signedDays.add(SignRecords.dayKey(today));
		// Patches the record string handed to ReSignActivity. On day 5, index 4 flips from '0' to
		// '1'. A null or shorter record, or a '1' already in place, is left as it is.
		int index = today.get(Calendar.DAY_OF_MONTH) - 1;
		if (record != null && record.length() > index && record.charAt(index) == '0') {
			StringBuilder sb = new StringBuilder(record);
			sb.setCharAt(index, '1');
			record = sb.toString();
		}
		ToastUtil.showShortMsg(this, "签到成功");
		updateStatus();
		// Signing changes the streak, so it is fetched again.
		CallbackRunner.run(new ContinueCardCallback(this), null);
	}

	/**
	 * 记录可能是天数, 也可能是签到日期数组
	 */
	private void showContinueDays() {
		if (TextUtils.isEmpty(continueData)) {
			return;
		}
		// -1 means the text could not be parsed, and the current text is then left as it is.
		int days = -1;
		String text = continueData.trim();
		try {
			// A plain number such as "7" is the count itself. Otherwise an array with three
			// entries shows 3.
			days = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				days = new JSONArray(text).length();
			} catch (Exception ignored) {
				// unknown form, nothing to show
			}
		}
		if (days >= 0) {
			continueText.setText("已连续签到 " + days + " 天");
		}
	}
}
