/*
 * Opens the detail screen for a tapped message in MessageListActivity. It hides the activity's
 * dialog layout, maps the list position to a message and starts the intent that buildIntent
 * returns, expecting a result.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.MessageDetail;

class MessageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity ma) {
        activity = ma;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (activity.dialogLayout.getVisibility() == View.VISIBLE) {
            activity.dialogLayout.setVisibility(View.GONE);
        }

        // pos - 1 treats position 0 as not a message, so the first message sits at position 1.
        MessageDetail msg = (MessageDetail) activity.messages.get(pos - 1);
        // A local intent: launchIntent keeps the screen's own launch extras (redirectFlag).
        Intent intent = activity.buildIntent(msg, pos - 1);
        if (intent.getAction() != null) {
            // Page types 3 and 4 use request code 400 and all others use 500; an intent without an
            // action starts nothing.
            if (msg.getPageType() == 3 || msg.getPageType() == 4) {
                activity.startActivityForResult(intent, 400);
            } else {
                activity.startActivityForResult(intent, 500);
            }
        }
    }

}
