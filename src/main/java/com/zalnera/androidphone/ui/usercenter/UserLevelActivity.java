/*
 * Shows the grade data cached by PassportHelper. It binds once from the cache at creation, then
 * registers as a RefreshListener. After that it binds again on the main thread each time a refresh
 * reports back, whether or not the refresh succeeded. Every text is rebuilt from the helper's
 * getters on each bind.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.login.PassportHelper;
import com.zalnera.androidphone.ui.login.RefreshListener;

/**
 * 用户等级: 当前等级, 成长值进度, 距下一级的差距, 今日观看时长与次数
 */
public class UserLevelActivity extends BaseActivity implements RefreshListener {

	private PassportHelper passportHelper;
	private TextView levelText;
	private TextView creditText;
	private TextView gapText;
	private TextView watchText;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passportHelper = PassportHelper.getInstance(this);
		setContentView(buildContent());
		bindLevel();
		// refreshes the cached grade and calls back when done
		passportHelper.addListener(this);
	}

	private View buildContent() {
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = TitledPage.create(this, "我的等级");

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(Math.round(16 * dp), Math.round(16 * dp), Math.round(16 * dp), Math.round(16 * dp));
		levelText = new TextView(this);
		levelText.setTextSize(22);
		content.addView(levelText);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(8 * dp));
		lp.topMargin = Math.round(12 * dp);
		content.addView(progressBar, lp);
		creditText = new TextView(this);
		creditText.setTextColor(Color.GRAY);
		content.addView(creditText);
		gapText = new TextView(this);
		gapText.setTextColor(Color.GRAY);
		content.addView(gapText);
		watchText = new TextView(this);
		watchText.setPadding(0, Math.round(16 * dp), 0, 0);
		content.addView(watchText);
		root.addView(content);
		return root;
	}

	private void bindLevel() {
		levelText.setText("LV" + passportHelper.getUserGrade());
		double credit = passportHelper.getUserCredit();
		double end = passportHelper.getGradeEnd();
		// Progress is the credit as a percentage of the grade's end value, capped at 100, so 450
		// of 600 gives 75. An end of 0 or less shows 0 and avoids dividing by zero.
		progressBar.setProgress(end > 0 ? (int) Math.min(100, credit * 100 / end) : 0);
		// Without a positive end value only the credit is shown.
		creditText.setText("成长值 " + formatNumber(credit) + (end > 0 ? " / " + formatNumber(end) : ""));
		String gap = passportHelper.getGradeGap();
		// An empty gap clears the line, so no partial sentence is shown.
		gapText.setText(TextUtils.isEmpty(gap) ? "" : "距离下一等级还需 " + gap + " 成长值");
		String watchTime = passportHelper.getWatchTimeText();
		watchText.setText("今日观看 " + passportHelper.getWatchCount() + " 次"
				+ (TextUtils.isEmpty(watchTime) ? "" : "，时长 " + watchTime));
	}

	private static String formatNumber(double value) {
		// Whole numbers drop the decimal part, so 120.0 prints as 120 while 120.5 stays 120.5.
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	@Override
	public void onRefreshed(boolean success) {
		// The callback may arrive off the main thread, so the rebind is posted to it. The
		// isFinishing check skips the rebind once the screen is closing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					bindLevel();
				}
			}
		});
	}
}
