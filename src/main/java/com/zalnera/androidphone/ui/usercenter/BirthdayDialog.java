/*
 * Birthday picker. It starts on the date saved in AccountPreferences, or 1 January 1990 when none
 * is saved or the saved value cannot be parsed, and allows no date after today. Confirm delivers
 * the picked date at local midnight to the listener and closes the dialog.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.zalnera.android.data.account.AccountPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 生日选择: 初始为已保存的生日(没有则 1990-01-01), 不能晚于今天
 */
public class BirthdayDialog extends BaseWheelDialog {

	private BirthdayPickListener listener;
	private DatePicker datePicker;

	public BirthdayDialog(Context context) {
		super(context);
	}

	public void setListener(BirthdayPickListener listener) {
		this.listener = listener;
	}

	@Override
	protected View createView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Calendar initial = Calendar.getInstance();
		// Only the date fields change, while the time of day stays at the current time; the picker
		// reads only year, month and day.
		initial.set(1990, Calendar.JANUARY, 1);
		String saved = AccountPreferences.getBirthday(context);
		if (!TextUtils.isEmpty(saved)) {
			try {
				// Locale.US keeps the digits parseable whatever the device language; a value that
				// cannot be parsed keeps the 1990 default.
				Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(saved);
				if (date != null) {
					initial.setTime(date);
				}
			} catch (Exception ignored) {
				// keeps the default date
			}
		}

		datePicker = new DatePicker(context);
		datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
				initial.get(Calendar.DAY_OF_MONTH), null);
		// The button bar is added before the picker, so it sits above it.
		root.addView(createButtonBar(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar picked = Calendar.getInstance();
				// clear() zeroes the time fields, so the Date is exactly midnight in local time.
				picked.clear();
				// Both DatePicker and Calendar count months from 0, so the values pass through
				// unconverted.
				picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				if (listener != null) {
					listener.onDatePicked(picked.getTime());
				}
				dismiss();
			}
		}));
		root.addView(datePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
