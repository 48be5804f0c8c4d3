/*
 * Converts dp to pixels and reports the screen width from cached display metrics, and builds the
 * thin divider lines that the input board draws.
 */
package io.rong.toolkit.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Screen measures for the input board. Until {@link #init(Context)} runs, the system display
 * metrics are used.
 */
public final class RongUtils {

    private static DisplayMetrics metrics;

    private RongUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            metrics = context.getResources().getDisplayMetrics();
        }
    }

    private static DisplayMetrics metrics() {
        // Resources.getSystem() needs no context, so calls made before init still work with the
        // system's metrics.
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Rounds half up for positive values, for example 200 dp at density 1.5 gives 300.5,
        // truncated to 300 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * A 1px light grey line as wide as its parent.
     */
    public static View getHorizontalThinLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFD9D9D9);
        // Uses LinearLayout params, so the line fits a LinearLayout parent such as the emoticon
        // panel.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
