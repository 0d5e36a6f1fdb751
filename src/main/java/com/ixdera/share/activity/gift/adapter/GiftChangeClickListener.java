/*
 * Starts the gift draw screen when a gift row's exchange button is tapped. It uses an implicit
 * action, passes the row's gift id and name as extras, and launches through the adapter's context.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.GiftInfo;

class GiftChangeClickListener implements View.OnClickListener {
    /**
     * Package-visible, so it is read as adapter.context when launching.
     */
    final GiftListAdapter adapter;

    private final GiftInfo giftInfo;

    GiftChangeClickListener(GiftListAdapter adapter, GiftInfo giftInfo) {
        this.adapter = adapter;
        this.giftInfo = giftInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.llyun.giftdrawactivity");
        intent.putExtra("giftId", giftInfo.getId());
        intent.putExtra("giftName", giftInfo.getName());
        adapter.context.startActivity(intent);
    }
}
