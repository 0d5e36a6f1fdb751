/*
 * Reads the screen width and height in pixels from a context's resources, or the width from a
 * given DisplayMetrics.
 */
package com.ixdera.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidthPixels(DisplayMetrics dm) {
		return dm.widthPixels;
	}
}
