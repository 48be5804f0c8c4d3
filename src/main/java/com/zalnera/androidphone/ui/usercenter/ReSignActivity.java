/*
 * Shows last month and this month as two calendar pages and lets the user re-sign a chosen day.
 * Signed days collect in signedDays as yyMMdd keys, taken from the intent extras and from the
 * per-month record texts kept in dailyRecordMap. refreshCalendar merges those texts and redraws
 * the pages. showReSignDialog and doReSign both disable the re-sign button, and the dialog's
 * cancel listener enables it again.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCardAdapter;
import com.zalnera.androidphone.ui.widget.calendar.CalendarCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 补签: 上月和本月两页月历, 选中 30 天内未签到的日期后补签, 补签消耗积分
 */
public class ReSignActivity extends BaseActivity {

	/**
	 * With a fixed id the ViewPager can save and restore its current page when the activity is
	 * recreated.
	 */
	private static final int PAGER_ID = 0x00fe0002;

	ViewPager calendarPager;
	CalendarCardAdapter calendarAdapter;
	CalendarCell selectedCell;
	Button reSignButton;
	final View.OnClickListener cellClickListener = new CalendarCellClickListener(this);
	final Handler handler = new ReSignHandler(this);
	/** 月份(yyyy-MM-01) 到该月签到记录原文 */
	final Map<String, String> dailyRecordMap = new HashMap<String, String>();
	/** 已签到日期, yyMMdd */
	final Set<String> signedDays = new HashSet<String>();
	private final List<Calendar> months = new ArrayList<Calendar>();

	/**
	 * Lets code that holds only a Context ask whether a day is signed. Any context other than this
	 * activity, or a null day, answers false.
	 */
	static boolean isSigned(Context context, Calendar day) {
		if (!(context instanceof ReSignActivity) || day == null) {
			return false;
		}
		return ((ReSignActivity) context).signedDays.contains(SignRecords.dayKey(day));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Today counts as signed whenever the opener says so, even if the passed record does not
		// show it yet.
		if (getIntent().getBooleanExtra("EXTRA_IS_SIGNED", false)) {
			signedDays.add(SignRecords.dayKey(Calendar.getInstance()));
		}
		Calendar current = Calendar.getInstance();
		current.set(Calendar.DAY_OF_MONTH, 1);
		// previous is a clone, so moving it back a month leaves current untouched. The list then
		// holds last month at index 0 and this month at index 1.
		Calendar previous = (Calendar) current.clone();
		previous.add(Calendar.MONTH, -1);
		months.add(previous);
		months.add(current);
		// 本月的 0/1 签到串可以直接使用
		String record = getIntent().getStringExtra("EXTRA_SIGN_RECORD");
		if (record != null) {
			SignRecords.collect(current, record, signedDays);
		}

		setContentView(buildContent());
		// Opens on the last page, which is this month.
		calendarPager.setCurrentItem(months.size() - 1);

		for (Calendar month : months) {
			// Starts one record request per month, each identified by that month's yyyy-MM-01 key.
			CallbackRunner.run(new DailyCardRecordsCallback(this, monthKey(month)), null);
		}
	}

	private View buildContent() {
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = TitledPage.create(this, "补签");

		calendarPager = new ViewPager(this);
		calendarPager.setId(PAGER_ID);
		// The adapter gets the same months list, so its pages run in the same order: previous
		// month first, then current.
		calendarAdapter = new CalendarCardAdapter(this, months);
		calendarAdapter.setOnCellBindListener(new ReSignCalendarDecorator(this));
		calendarAdapter.setOnCardSwipeListener(new CalendarCardSwipeListener(this, calendarAdapter));
		calendarPager.setAdapter(calendarAdapter);
		root.addView(calendarPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(300 * dp)));

		TextView tips = new TextView(this);
		tips.setText("可补签最近30天内未签到的日期，补签需要消耗积分");
		tips.setTextColor(Color.GRAY);
		tips.setPadding(Math.round(16 * dp), Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp));
		root.addView(tips);

		reSignButton = new Button(this);
		reSignButton.setText("补签");
		reSignButton.setOnClickListener(new ReSignDateClickListener(this));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(Math.round(16 * dp), Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp));
		root.addView(reSignButton, lp);
		return root;
	}

	private static String monthKey(Calendar month) {
		// Locale.US keeps the digits ASCII. The day part is the literal 01, so every day of a
		// month yields the same key.
		return new SimpleDateFormat("yyyy-MM-01", Locale.US).format(month.getTime());
	}

	/**
	 * 把已取回的各月记录并入已签到集合, 再重绘月历
	 */
	final void refreshCalendar() {
		// Every month with a fetched text is merged again. Because signedDays is a set, repeat
		// merges add nothing new and never remove a day.
		for (Calendar month : months) {
			String text = dailyRecordMap.get(monthKey(month));
			if (text != null) {
				SignRecords.collect(month, text, signedDays);
			}
		}
		// The adapter is null until buildContent has run.
		if (calendarAdapter != null) {
			calendarAdapter.refresh();
		}
	}

	/**
	 * day 为 yyMMdd
	 */
	final void markSigned(String day) {
		// Only six-character keys, matching dayKey's yyMMdd form, are stored. Null or other
		// lengths are dropped silently.
		if (day != null && day.length() == 6) {
			signedDays.add(day);
		}
	}

	final void loadReSignTips(String day) {
		CallbackRunner.run(new ReSignTipsCallback(this, day), null);
	}

	final void doReSign(String day) {
		// The button is disabled before the request starts, so taps made during the request cannot
		// send a second one.
		reSignButton.setEnabled(false);
		CallbackRunner.run(new ReSignCallback(this, day), null);
	}

	/**
	 * 积分足够时确认补签, 不足时引导去积分商城
	 */
	final void showReSignDialog(String day, int haveNum, int needNum) {
		// A dialog cannot be shown for a finishing activity, so a late call does nothing.
		if (isFinishing()) {
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("title", "补签");
		// Equal points count as enough. Having 10 and needing 10 gives the confirm text "补签",
		// while having 9 gives the earn-points text.
		if (haveNum >= needNum) {
			extras.putString("content", "补签需要消耗 " + needNum + " 积分，你当前有 " + haveNum + " 积分，确定补签吗？");
			extras.putString("extra_confirm_text", "补签");
		} else {
			extras.putString("content", "补签需要 " + needNum + " 积分，你当前只有 " + haveNum + " 积分。");
			extras.putString("extra_confirm_text", "去赚积分");
		}
		// The button stays disabled while the dialog is open. Here only the cancel listener below
		// enables it again.
		reSignButton.setEnabled(false);
		SimpleDialog dialog = new SimpleDialog(this, new ReSignDialogListener(this, haveNum, needNum, day), extras);
		// back key or outside touch closes it without a listener call
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				reSignButton.setEnabled(true);
			}
		});
		dialog.show();
	}
}
