/*
 * Static helpers for packages: converting dp to pixels, checking whether a package is installed,
 * reading this app's version name and code, and opening the system installer for an APK file under
 * the storage root from SdCardUtils. The version lookups fall back to "" and 0 when the package
 * manager cannot find the app.
 */
package com.ixdera.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ApkInstaller {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isInstalled(Context context, String pkg) {
		try {
			// Any exception, not only a failed lookup, counts as not installed.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 上报给服务器的客户端版本
	 */
	public static String getClientVersion(Context context) {
		// Reports the version name, not the version code.
		return getVersionName(context);
	}

	/**
	 * 打开安装界面，relPath相对于存储根目录
	 */
	public static void install(Context context, String relPath) {
		// Plain string concatenation, so the separator between the root and relPath has to come
		// from one of them.
		File file = new File(SdCardUtils.getRootPath(context) + relPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type together with a file URI lets the system package installer handle the
		// intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
