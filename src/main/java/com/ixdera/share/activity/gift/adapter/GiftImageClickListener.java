/*
 * Does the same launch as the exchange button listener, but for a tap on a gift image. It starts
 * the gift draw action with the gift's id and name, using the adapter's context.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.GiftInfo;

class GiftImageClickListener implements View.OnClickListener {
    final GiftListAdapter adapter;

    private final GiftInfo giftInfo;

    GiftImageClickListener(GiftListAdapter adapter, GiftInfo giftInfo) {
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
