/*
 * Converts dp to whole pixels by screen density, rounding halves up, e.g. 3 dp at density 1.5
 * gives 5.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;

public class DensityUtils
{
	public static int dpToPx(Context context, double dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5);
	}

}
