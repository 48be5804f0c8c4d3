/*
 * Gender picker. It shows one full-width 50 dp row per entry of genderNames, followed by a grey
 * cancel row. Tapping a gender passes its name and server code to the listener, then dismisses the
 * dialog; cancel only dismisses.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 性别选择: 男 / 女 / 保密, 点选即回调并关闭
 */
public class GenderDialog extends BaseWheelDialog {

	/**
	 * 性别代码到显示名, 代码与服务端 gender 字段一致
	 */
	public static final Map<Integer, String> genderNames = new LinkedHashMap<Integer, String>();

	static {
		// LinkedHashMap keeps insertion order, so rows show male, female, then private, even
		// though private has the lowest code, 0.
		genderNames.put(1, "男");
		genderNames.put(2, "女");
		genderNames.put(0, "保密");
	}

	private GenderPickListener listener;

	public GenderDialog(Context context) {
		super(context);
	}

	public void setListener(GenderPickListener listener) {
		this.listener = listener;
	}

	@Override
	protected View createView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		for (final Map.Entry<Integer, String> entry : genderNames.entrySet()) {
			TextView item = new TextView(context);
			item.setText(entry.getValue());
			item.setTextSize(16);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional, and the dialog closes either way.
					if (listener != null) {
						listener.onGenderPicked(entry.getValue(), entry.getKey());
					}
					dismiss();
				}
			});
			root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50)));
		}
		TextView cancel = new TextView(context);
		cancel.setText(android.R.string.cancel);
		cancel.setTextSize(16);
		cancel.setTextColor(Color.GRAY);
		cancel.setGravity(Gravity.CENTER);
		// Cancel closes without notifying the listener.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50)));
		return root;
	}
}
