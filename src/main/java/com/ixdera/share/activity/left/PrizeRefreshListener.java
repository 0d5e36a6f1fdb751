/*
 * Reacts to a pull-to-refresh gesture on PrizeRecordsActivity by stamping the current date and
 * time as the last-updated label, then asking the activity to load the next page of prize records.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizeRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final PrizeRecordsActivity activity;

    PrizeRefreshListener(PrizeRecordsActivity prizerecordsactivity)
    {
        activity = prizerecordsactivity;
    }

    public void onRefresh(PullToRefreshBase refreshView)
    {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The label goes on the refresh view that fired the event, through its loading layout
        // proxy.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // pageIndex is advanced before loadData runs, so that call sees the new page number.
        activity.pageIndex = activity.pageIndex + 1;
        activity.loadData(0);
    }
}
