/*
 * Sends debug and info messages to android.util.Log only while the global enabled flag is true.
 */
package com.ixdera.util;

import android.util.Log;

public class Logger {

	public static boolean enabled = true;

	public static void debug(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null" before it is logged.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
