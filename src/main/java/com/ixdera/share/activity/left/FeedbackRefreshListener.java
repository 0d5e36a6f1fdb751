/*
 * Reacts to a pull-to-refresh gesture on OnlineFeedbackActivity by stamping the current date and
 * time as the last-updated label, then asking the activity to load the next page of feedback.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FeedbackRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final OnlineFeedbackActivity activity;

    FeedbackRefreshListener(OnlineFeedbackActivity onlinefeedbackactivity)
    {
        activity = onlinefeedbackactivity;
    }

    public void onRefresh(PullToRefreshBase refreshView)
    {
        // The label joins time and date with abbreviated names, taken from the current clock at
        // the moment of the pull.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // pageNo is advanced before loadFeedbackList runs, so that call sees the new page number.
        activity.pageNo = activity.pageNo + 1;
        activity.loadFeedbackList(0);
    }
}
