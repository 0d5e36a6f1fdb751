/*
 * Shows short toasts and does nothing when the context is null. The success variant centres its
 * toast on the screen.
 */
package com.ixdera.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 操作成功的提示
	 */
	public static void showSuccess(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(android.view.Gravity.CENTER, 0, 0);
		toast.show();
	}
}
