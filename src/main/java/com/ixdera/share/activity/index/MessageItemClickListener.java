package com.ixdera.share.activity.index;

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
        // The dialog layout is hidden before navigating, even when the tapped item leads nowhere.
        if (activity.dialogLayout.getVisibility() == View.VISIBLE) {
            activity.dialogLayout.setVisibility(View.GONE);
        }

        // List positions run one ahead of messages. Position 0 would give index -1, and get would
        // throw.
        MessageDetail msg = (MessageDetail) activity.messages.get(pos - 1);
        activity.launchIntent = activity.buildIntent(msg, pos - 1);
        if (activity.launchIntent.getAction() != null) {
            // Page types 3 and 4 return under request code 400 and all others under 500, so the
            // results can be told apart.
            if (msg.getPageType() == 3 || msg.getPageType() == 4) {
                activity.startActivityForResult(activity.launchIntent, 400);
            } else {
                activity.startActivityForResult(activity.launchIntent, 500);
            }
        }
    }

}
