/*
 * Builds Universal Image Loader display options with placeholder images and memory and disk
 * caching, and wraps a scaled bitmap as a drawable.
 */
package com.ixdera.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项
 */
public class ImageOptions {

	/**
	 * 加载中、地址为空、加载失败时都显示drawableRes
	 */
	public static DisplayImageOptions getOptions(int drawableRes) {
		// One resource serves as the loading, empty-address and failure image.
		return loadingOptions(drawableRes, drawableRes);
	}

	/**
	 * 加载中、地址为空时显示loadingRes，失败时显示errorRes
	 */
	public static DisplayImageOptions loadingOptions(int loadingRes, int errorRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(loadingRes)
				.showImageOnFail(errorRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * 缩放到width×height的图片
	 */
	public static Drawable getDrawable(Bitmap bitmap, int width, int height) {
		// max(1, …) keeps both sizes positive, since createScaledBitmap rejects zero or negative
		// sizes.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
		return new BitmapDrawable(scaled);
	}
}
