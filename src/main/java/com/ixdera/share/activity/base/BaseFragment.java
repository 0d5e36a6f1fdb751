/*
 * Gives fragments the shared page-recording calls on resume and pause, a context taken from the
 * host activity, and a destroyed flag.
 */
package com.ixdera.share.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment的基类
 */
public class BaseFragment extends Fragment {

	public Context context;
	protected String tag = getClass().getSimpleName();
	/** 统计用的页面名 */
	protected String pageName;
	protected String fragmentName;
	/** 是否统计本页面 */
	protected boolean recordPage = true;
	/** onDestroy之后为true，异步回调据此放弃处理 */
	protected boolean destroyed;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is null until the fragment attaches, so it cannot be used before onAttach.
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseActivity.recordPage(recordPage, tag, pageName, "start");
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseActivity.recordPage(recordPage, tag, pageName, "end");
	}

	@Override
	public void onDestroy() {
		// Set first, so the flag is already true when teardown starts.
		destroyed = true;
		super.onDestroy();
	}
}
