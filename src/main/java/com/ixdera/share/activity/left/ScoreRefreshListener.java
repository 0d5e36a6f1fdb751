/*
 * Reacts to a pull-to-refresh gesture on ScoreRecordsActivity by stamping the current date and
 * time as the last-updated label, then asking the activity to load the next page of score records.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScoreRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final ScoreRecordsActivity activity;

    ScoreRefreshListener(ScoreRecordsActivity scorerecordsactivity)
    {
        activity = scorerecordsactivity;
    }

    public void onRefresh(PullToRefreshBase refreshView)
    {
        // The label is formatted with activity.context, where the prize and feedback listeners use
        // the application context.
        String label = DateUtils.formatDateTime(activity.context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // pageIndex is advanced before loadData runs, so that call sees the new page number.
        activity.pageIndex = activity.pageIndex + 1;
        activity.loadData(0);
    }
}
