/*
 * Builds a horizontal strip in code: the tip text in a weighted slot, then three tappable text
 * actions created by createAction in the order update, download, close. All actions share one
 * click handler: close hides the strip itself, while update and download are forwarded to
 * OnUpdateListener.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip on the home page announcing a new version: the tip text, an "update" action that updates
 * in the app, a "download" action that opens the download page, and a close mark.
 */
public class UpdateTipsView extends LinearLayout implements View.OnClickListener {

    public interface OnUpdateListener {
        void onUpdate();

        void onDownload();
    }

    private TextView tipsView;
    private TextView updateView;
    private TextView downloadView;
    private TextView closeView;
    private OnUpdateListener listener;

    public UpdateTipsView(Context context) {
        this(context, null);
    }

    public UpdateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 8 dp value pads the strip on all sides and also spaces each action from its left
        // neighbour; at density 2 that is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFFFF4E0);

        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsView.setTextColor(0xFF666666);
        // Zero width with weight 1 lets the tip take the space the actions leave, which keeps the
        // actions at the right end.
        addView(tipsView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        updateView = createAction(context, "立即更新", pad);
        downloadView = createAction(context, "下载", pad);
        closeView = createAction(context, "×", pad);
    }

    /**
     * The view is added to this layout as it is created, so the order of the calls sets the order
     * on screen.
     */
    private TextView createAction(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFFE0332E);
        view.setPadding(pad, 0, 0, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            // Close works without a listener and only hides the strip; it can be shown again with
            // setVisibility.
            setVisibility(View.GONE);
            return;
        }
        if (listener == null) {
            return;
        }
        if (v == updateView) {
            listener.onUpdate();
        } else if (v == downloadView) {
            listener.onDownload();
        }
    }
}
