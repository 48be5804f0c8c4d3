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
 * Default pull-up footer: a line of text telling what releasing will do, with a spinner while
 * loading.
 */
public class FooterView extends BaseFooterView {

    private final ProgressBar progressBar;
    private final TextView textView;
    private final int fixedHeight;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        fixedHeight = (int) (50 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        content.addView(progressBar, progressParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        onStateChanged(-1, getState());
    }

    @Override
    protected void onStateChanged(int oldState, int newState) {
        progressBar.setVisibility(newState == 4 ? View.VISIBLE : View.GONE);
        switch (newState) {
            case 1:
                textView.setText("松开加载更多");
                break;
            case 4:
                textView.setText("正在加载…");
                break;
            case 3:
            case 5:
                textView.setText("加载完成");
                break;
            default:
                textView.setText("上拉加载更多");
                break;
        }
    }

    @Override
    public int getFixedHeight() {
        return fixedHeight;
    }
}
