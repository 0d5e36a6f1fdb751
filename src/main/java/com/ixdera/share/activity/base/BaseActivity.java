package com.ixdera.share.activity.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

/**
 * 所有界面共用的状态：应用的Context，以及当前存活的界面（退出应用时逐个关闭）
 */
public class BaseActivity {

	/** 应用的Context，第一个界面创建时设置 */
	public static Context appContext;

	private static final List<Activity> activities = new ArrayList<Activity>();

	static synchronized void onCreated(Activity activity) {
		appContext = activity.getApplicationContext();
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	static synchronized void onDestroyed(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭应用所有存活的界面
	 */
	public static synchronized void exitApplication() {
		List<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
