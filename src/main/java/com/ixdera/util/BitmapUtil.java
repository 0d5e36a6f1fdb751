/*
 * Resizes a bitmap into a width×height box, either keeping its proportions (FIT) or stretching to
 * the box (FILL). A null bitmap or an empty box returns the input unchanged.
 */
package com.ixdera.util;

import android.graphics.Bitmap;

public class BitmapUtil {

	public static enum ScaleType {
		/** 按比例缩放到框内 */
		FIT,
		/** 拉伸到框的大小 */
		FILL
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleType type) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		int w = width;
		int h = height;
		if (type == ScaleType.FIT) {
			// FIT example: 400×200 into 100×100 gives ratio min(0.25, 0.5) = 0.25, so 100×50;
			// max(1, …) keeps each side at least 1.
			float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
			h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
