/*
 * Keeps process-wide screen state: the application context and the list of live activities, which
 * screens add in onCreate and remove in onDestroy; exitApplication finishes them all at once.
 */
package com.ixdera.share.activity.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

import com.ixdera.util.Logger;

/**
 * 所有界面共用的状态：应用的Context，以及当前存活的界面（退出应用时逐个关闭）
 */
public class BaseActivity {

	/** 应用的Context，进程启动时由LlyunApplication设置 */
	public static Context appContext;

	private static final List<Activity> activities = new ArrayList<Activity>();

	static synchronized void onCreated(Activity activity) {
		// The check keeps an activity listed only once, even if it is registered twice.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	static synchronized void onDestroyed(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 界面显示（what为"start"）或离开（"end"）时记下统计的页面名
	 */
	static void recordPage(boolean record, String tag, String pageName, String what) {
		if (record && pageName != null) {
			Logger.debug(tag, "page " + what + ": " + pageName);
		}
	}

	/**
	 * 关闭应用所有存活的界面
	 */
	public static synchronized void exitApplication() {
		// Works on a copy and empties the list first, so removals made while screens finish cannot
		// disturb the loop.
		List<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
