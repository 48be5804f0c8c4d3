/*
 * Converts density-independent pixels to pixels using the display density.
 */
package com.zalnera.android.util;

import android.content.Context;

public class UnitConverter {

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 truncates
        // to 5.
        return (int) (dip * density + 0.5f);
    }
}
