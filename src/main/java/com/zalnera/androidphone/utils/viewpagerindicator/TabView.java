/*
 * Text view for one tab, styled by the indicator's tab attribute, holding its index and the owning
 * indicator, whose maxTabWidth caps its width.
 */
package com.zalnera.androidphone.utils.viewpagerindicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

class TabView extends TextView {
	int index;
    final TabPageIndicator indicator;

	public TabView(final TabPageIndicator tabPageIndicator, final Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = tabPageIndicator;
	}

	public int getIndex() {
		return this.index;
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A positive limit below the natural width triggers a second measure at exactly that
		// width, so 260 is capped to 200; a limit of zero means no cap.
		if ((this.indicator.maxTabWidth > 0) && (getMeasuredWidth() > this.indicator.maxTabWidth)) {
			// 限制标签不超过指示器的最大宽度
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(
					this.indicator.maxTabWidth, 1073741824), heightMeasureSpec);
		}
	}
}
