/*
 * Picks a storage root, which is external storage when it is mounted and the app's files directory
 * otherwise, and checks that this root has room for a given number of bytes.
 */
package com.ixdera.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SdCardUtils {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储根目录，以"/"结尾：有SD卡时为SD卡目录，否则为应用的files目录
	 */
	public static String getRootPath(Context context) {
		File root = null;
		if (hasSdCard()) {
			root = Environment.getExternalStorageDirectory();
		}
		// Falls back when external storage is absent or its directory neither exists nor can be
		// created; && binds tighter than ||.
		if (root == null || !root.exists() && !root.mkdirs()) {
			root = context.getFilesDir();
		}
		String path = root.getAbsolutePath();
		return path.endsWith("/") ? path : path + "/";
	}

	/**
	 * 存储可写且剩余空间不小于bytes
	 */
	public static boolean hasEnoughSpace(Context context, long bytes) {
		File root = new File(getRootPath(context));
		if (!root.exists() || !root.canWrite()) {
			return false;
		}
		try {
			StatFs stat = new StatFs(root.getAbsolutePath());
			return stat.getAvailableBytes() >= bytes;
		} catch (Exception e) {
			// If StatFs cannot read the path, File.getUsableSpace gives the free space instead.
			return root.getUsableSpace() >= bytes;
		}
	}
}
