/*
 * Keeps a process-wide flag, guarded by the class lock, that records whether the one-time startup
 * work has run. start sets the flag and logs.
 */
package com.ixdera.util;

import android.content.Context;

/**
 * 应用进程里只做一次的启动工作（首页第一次打开时）。
 * 推送的绑定由推送SDK完成，本构建里没有推送SDK，这里只记下已经启动。
 */
public class StartupHelper {

	private static boolean started;

	public static synchronized boolean isStarted(Context context) {
		return started;
	}

	public static synchronized void start(Context context) {
		started = true;
		Logger.info("StartupHelper", "startup work done");
	}
}
