/*
 * Replaces everything in the given container with a black, clickable, full-size box. The box shows
 * the message for a code and a row of optional text buttons. The back button is then added as a
 * separate child of the container. Messages come from a switch on the code, with a generic failure
 * text for any code not listed. A null container or activity leaves the container untouched.
 */
package com.zalnera.androidphone.ui.videoplayer.error;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills the player's error area: a message for the error code, a retry button and, when given, a
 * feedback and a back button. Views are built in code.
 */
public class ErrorViewHelper {

    public static void showError(ViewGroup container, int code, Activity activity,
            View.OnClickListener retryListener, View.OnClickListener feedbackListener,
            View.OnClickListener backListener, boolean showBack) {
        if (container == null || activity == null) {
            return;
        }
        // Removing the old children first means repeated calls show only the latest error.
        container.removeAllViews();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.BLACK);
        // Clickable, so touches on the box are consumed there.
        box.setClickable(true);

        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        // For example, code 1001 shows the network failure text followed by 1001 in full-width
        // parentheses.
        message.setText(messageFor(code) + "（" + code + "）");
        box.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        // A null listener leaves its button out; with neither retry nor feedback the row is empty.
        if (retryListener != null) {
            buttons.addView(button(activity, "重试", retryListener));
        }
        if (feedbackListener != null) {
            buttons.addView(button(activity, "反馈", feedbackListener));
        }
        box.addView(buttons);

        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The back button needs both the flag and a listener; because it is added after the box,
        // where it appears depends on the container's own layout.
        if (showBack && backListener != null) {
            TextView back = button(activity, "返回", backListener);
            container.addView(back, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 1003 is a generic playback failure; network codes (1004: no network for the detail) read as such. */
    static String messageFor(int code) {
        // 4098 shares the mobile network text with 1002, and 4101 shares the network failure text
        // with 1001 and 1004.
        switch (code) {
            case 1001:
            case 1004:
            case 4101:
                return "网络连接失败，请检查网络";
            case 1002:
            case 4098:
                return "当前为移动网络";
            default:
                return "播放失败，请稍后重试";
        }
    }

    private static TextView button(Activity activity, String text, View.OnClickListener listener) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // 10 dp in pixels for this screen; the horizontal padding is twice that.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setOnClickListener(listener);
        return tv;
    }
}
