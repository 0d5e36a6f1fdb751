/*
 * Opens the app detail screen for one condition tag. GiftDrawDetailFragment attaches one listener
 * to each tag, and a click starts the detail action with that tag's id as the appId extra.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;

class AppClickListener implements View.OnClickListener {

    final GiftDrawDetailFragment owner;

    private final int appId;

    AppClickListener(GiftDrawDetailFragment owner, int appId) {
        this.owner = owner;
        this.appId = appId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                "activity.llyun.appdetailactivity");
        intent.putExtra("appId", appId);
        // The owner fragment's host activity starts the screen, so the fragment must still be
        // attached when the tag is clicked.
        owner.getActivity().startActivity(intent);
    }
}
