/*
 * Handles a pull-to-refresh on the message list: it stamps the current time as the last-updated
 * label and asks the activity for the next page.
 */
package com.ixdera.share.activity.index;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

    final MessageListActivity activity;

    MessageRefreshListener(MessageListActivity ma) {
        activity = ma;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // pageNo is raised before loadMessages, so each pull asks for one page further.
        activity.pageNo++;
        activity.loadMessages(0);
    }

}
