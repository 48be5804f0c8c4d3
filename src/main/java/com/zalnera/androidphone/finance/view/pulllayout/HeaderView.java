package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Default pull-down header: a line of text telling what releasing will do, with a spinner while
 * refreshing.
 */
public class HeaderView extends BaseHeaderView {

    private final ProgressBar progressBar;
    private final TextView textView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        content.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        content.addView(progressBar, progressParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged(-1, getState());
    }

    @Override
    protected void onStateChanged(int oldState, int newState) {
        progressBar.setVisibility(newState == 2 ? View.VISIBLE : View.GONE);
        switch (newState) {
            case 1:
                textView.setText("松开刷新");
                break;
            case 2:
                textView.setText("正在刷新…");
                break;
            case 3:
                textView.setText("刷新完成");
                break;
            default:
                textView.setText("下拉刷新");
                break;
        }
    }
}
