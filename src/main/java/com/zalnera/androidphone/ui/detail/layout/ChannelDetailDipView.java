/*
 * Builds its view tree in code: a vertical, centered, translucent black layer holding a header
 * line, a title line and a horizontal button bar. reset empties all three; setHeader fills the
 * header; showVideoBuy and showLiveBuy refill the title and the two buttons. Every button carries
 * its action string as a tag and shares the caller's click listener. The listener therefore tells
 * buy from vip by calling v.getTag(). The video, pay and buy objects are accepted but never read,
 * so the layer shows only the title and the fixed labels.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Layer over the player shown when a free preview ends: a header line and the ways to go on
 * watching. Buttons are tagged "buy" (buy this video or live program) and "vip" (open a
 * membership); a tap goes to the listener given with them.
 */
public class ChannelDetailDipView extends LinearLayout {

    /**
     * Tag values set on the buttons; a listener compares v.getTag() against these constants.
     */
    public static final String ACTION_BUY = "buy";
    public static final String ACTION_VIP = "vip";

    private TextView headerView;
    private TextView titleView;
    private LinearLayout buttonBar;

    public ChannelDetailDipView(Context context) {
        super(context);
        init(context);
    }

    public ChannelDetailDipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // ARGB color with alpha 0xCC, so the player stays faintly visible behind the layer.
        setBackgroundColor(0xCC000000);
        headerView = text(context, 16);
        titleView = text(context, 14);
        addView(headerView);
        addView(titleView);
        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER);
        addView(buttonBar);
        // reset hides the empty header and title, so a fresh layer shows only the dark background
        // until something is filled in.
        reset();
    }

    private TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        // 6 dp of padding on every side, converted to pixels for the current screen density.
        int pad = dp(6);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Clears header, title and buttons. */
    public void reset() {
        headerView.setText("");
        headerView.setVisibility(GONE);
        titleView.setText("");
        titleView.setVisibility(GONE);
        buttonBar.removeAllViews();
    }

    public void setHeader(String header) {
        headerView.setText(header);
        // A null or empty header hides the line, so no blank gap is left above the title.
        headerView.setVisibility(TextUtils.isEmpty(header) ? GONE : VISIBLE);
    }

    /**
     * Offers buying the video or a membership; category, when known, is shown as the title. The
     * listener decides what each action does, so the pay details are not shown here.
     */
    public void showVideoBuy(Object video, Object payInfo, Object buyInfo, String category,
            View.OnClickListener listener) {
        // Old buttons are removed first, so repeated calls to either show method never leave more
        // than two buttons.
        buttonBar.removeAllViews();
        setTitle(category);
        addButton("购买本片", ACTION_BUY, listener);
        addButton("开通会员", ACTION_VIP, listener);
    }

    /** Offers buying the live program. */
    public void showLiveBuy(Object liveVideo, Object livePayInfo, View.OnClickListener listener) {
        buttonBar.removeAllViews();
        setTitle(null);
        addButton("购买直播", ACTION_BUY, listener);
        addButton("开通会员", ACTION_VIP, listener);
    }

    private void setTitle(String title) {
        // setText gets "" for null, while visibility is judged on the original title, so both null
        // and "" hide the line.
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    private void addButton(String text, String action, View.OnClickListener listener) {
        // Buttons reuse the text styling of the labels: white, 14 sp, centered, with 6 dp of
        // padding.
        TextView button = text(getContext(), 14);
        button.setText(text);
        button.setTag(action);
        button.setBackgroundColor(0xFFDF3A3B);
        // All buttons share one listener, so the tag set just above is the only thing that tells
        // them apart.
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 8 dp margins around each button keep the two buttons apart inside the bar.
        lp.setMargins(dp(8), dp(8), dp(8), dp(8));
        buttonBar.addView(button, lp);
    }

    private int dp(int value) {
        // Example: 8 dp at density 2.0 gives 16 px. The float result is truncated by the cast, not
        // rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
