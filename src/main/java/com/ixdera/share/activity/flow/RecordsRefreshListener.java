package com.ixdera.share.activity.flow;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-up on the records list: labels the pull with its time, then requests the next page.
 */
class RecordsRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FlowRecordsFragment fragment;

	RecordsRefreshListener(FlowRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// pageNo advances first, so each pull asks for the page after the last one shown.
		fragment.pageNo++;
		fragment.requestRecords(0);
	}
}
