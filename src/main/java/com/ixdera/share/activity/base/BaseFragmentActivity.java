/*
 * Base for screens that host fragments: each registers itself in BaseActivity's live list on
 * create, removes itself on destroy, records page start and end on resume and pause, and can close
 * every screen.
 */
package com.ixdera.share.activity.base;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.os.Bundle;

/**
 * 带Fragment的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public Context context;
	protected String tag = getClass().getSimpleName();
	/** 统计用的页面名 */
	protected String pageName;
	protected String activityName;
	/** 是否统计本页面 */
	protected boolean recordPage = true;
	/** onDestroy之后为true，异步回调据此放弃处理 */
	protected boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		BaseActivity.onCreated(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.recordPage(recordPage, tag, pageName, "start");
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseActivity.recordPage(recordPage, tag, pageName, "end");
	}

	@Override
	protected void onDestroy() {
		// destroyed is set before deregistering, so asynchronous callbacks that arrive late can
		// see it and stop.
		destroyed = true;
		BaseActivity.onDestroyed(this);
		super.onDestroy();
	}

	/**
	 * 退出应用：关闭所有界面
	 */
	public void exitApplication() {
		BaseActivity.exitApplication();
	}
}
