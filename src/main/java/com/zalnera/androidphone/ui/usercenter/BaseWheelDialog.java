/*
 * Base for bottom sheets: the subclass supplies content through createView, which runs when the
 * dialog is created. onCreate then pins the window to the bottom at full screen width.
 * createButtonBar gives subclasses a cancel/confirm row, and dp converts sizes for their layouts.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

/**
 * 底部弹出的选择对话框, 内容由子类的 createView 提供, 宽度铺满屏幕
 */
public abstract class BaseWheelDialog extends Dialog {

	protected Context context;

	public BaseWheelDialog(Context context) {
		super(context, R.style.credit_dialog);
		this.context = context;
	}

	protected abstract View createView(Context context);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content is built here rather than in the constructor, so views the subclass makes in
		// createView exist only after the dialog is created.
		setContentView(createView(context));
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Without these the window keeps the theme's width and sits centred.
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}

	/**
	 * 选择面板底部的 "取消 / 确定" 两个按钮
	 */
	protected LinearLayout createButtonBar(View.OnClickListener onConfirm) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = createButton(context.getString(android.R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView ok = createButton(context.getString(android.R.string.ok));
		// The confirm listener belongs to the caller, who must dismiss the dialog, as
		// BirthdayDialog does; only cancel dismisses by itself.
		ok.setOnClickListener(onConfirm);
		bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
		bar.addView(ok, new LinearLayout.LayoutParams(0, dp(48), 1f));
		return bar;
	}

	private TextView createButton(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	protected int dp(int value) {
		// Rounds to the nearest pixel, e.g. 48 dp at density 1.5 gives 72.0 + 0.5 → 72, and 1 dp
		// at 2.625 gives 3.125 → 3.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
