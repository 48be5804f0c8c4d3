/*
 * Converts dp to pixels and reads the screen size in pixels.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dip2px(Context context, double dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5 px rather than 4.
        return (int) (dip * density + 0.5);
    }

    public static int screenWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Screen width in pixels for the current orientation; the same as screenWidthPx.
     */
    public static int getScreenWidth(Context context) {
        return screenWidthPx(context);
    }

    public static int screenHeightPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
