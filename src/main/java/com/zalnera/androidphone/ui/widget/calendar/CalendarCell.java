/*
 * One calendar day cell: a square 32 dp date label with a 4 dp red dot 2 dp below it, centred. Its
 * setters let CalendarCard and its bind listener change the text, the colours and the dot.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月历中的一天: 日期数字(可设置背景)和下方的小圆点标记. 标签为对应的 CalendarDay.
 */
public class CalendarCell extends LinearLayout {

	private final TextView textView;
	private final View dotView;

	public CalendarCell(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int size = dp(32);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		addView(textView, new LayoutParams(size, size));

		dotView = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.parseColor("#FF5E5E"));
		// A shape drawable makes the dot round without needing an image resource.
		dotView.setBackgroundDrawable(dot);
		LayoutParams lp = new LayoutParams(dp(4), dp(4));
		lp.topMargin = dp(2);
		addView(dotView, lp);
		// Hidden until a bind listener marks the day.
		dotView.setVisibility(INVISIBLE);
	}

	private int dp(int value) {
		// Converts dp to pixels, rounding to the nearest pixel: at density 1.5, dp(32) gives 48
		// and dp(4) gives 6.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTextBackgroundColor(int color) {
		textView.setBackgroundColor(color);
	}

	public void setTextBackgroundResource(int resId) {
		textView.setBackgroundResource(resId);
	}

	public void setDotVisibility(int visibility) {
		dotView.setVisibility(visibility);
	}
}
