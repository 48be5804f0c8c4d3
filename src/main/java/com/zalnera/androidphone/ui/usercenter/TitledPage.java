/*
 * Builds the shared outer frame for the code-built pages. Callers add their content below the bar
 * and may take the bar back with getChildAt(0) to add views to it, as PrivateMessageActivity does
 * with its edit button.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户中心里用代码搭的页面共用的外框: 白底竖排, 顶部一条带"返回"和居中标题的栏(第一个子 View).
 */
public final class TitledPage {

	private TitledPage() {
	}

	public static LinearLayout create(final Activity activity, String titleText) {
		// Sizes are dp values multiplied by the density and rounded, so 48dp at density 2 becomes
		// 96 pixels.
		float dp = activity.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		FrameLayout bar = new FrameLayout(activity);
		TextView back = new TextView(activity);
		back.setText("返回");
		back.setGravity(Gravity.CENTER);
		back.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
		// Back calls finish directly and skips onBackPressed. Overrides such as
		// PrivateMessageActivity's exit from edit mode therefore do not run for this label.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		TextView title = new TextView(activity);
		title.setText(titleText);
		title.setTextSize(18);
		bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The bar is always the first child added, which is what callers rely on at index 0.
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * dp)));
		return root;
	}
}
