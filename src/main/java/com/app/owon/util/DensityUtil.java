/*
 * Converts dp to pixels with the display density of the context's resources.
 */
package com.app.owon.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and dp to pixel conversion.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// 3 dp at density 1.5 is 4.5, which rounds to 5 px.
		return Math.round(dp * getDisplayMetrics(context).density);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
