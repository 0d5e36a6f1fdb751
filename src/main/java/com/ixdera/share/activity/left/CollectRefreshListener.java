/*
 * On a pull-to-refresh gesture, puts the current date and time on the refresh header, advances the
 * activity's page index and asks it to load data.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener {
	CollectRefreshListener(CollectActivity activity) {
		this.activity = activity;
	}

	final CollectActivity activity;

	// 下拉刷新时执行
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The page index goes up before loadData(0), so each pull asks for the page after the last
		// one.
		activity.pageIndex++;
		activity.loadData(0);
	}
}
