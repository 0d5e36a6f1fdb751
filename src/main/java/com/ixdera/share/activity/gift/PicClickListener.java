/*
 * Opens the picture viewer from a gift thumbnail. It reads the owner fragment's giftDetail when
 * clicked and passes the whole comma-separated pics string with index 0.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;

class PicClickListener implements View.OnClickListener {

    final GiftDrawDetailFragment owner;

    PicClickListener(GiftDrawDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("activity.llyun.picactivity");
        // giftDetail is read at click time, so it must still be set; updateGift and onDestroy both
        // null it.
        intent.putExtra("pics", owner.giftDetail.getPics());
        intent.putExtra("index", 0);
        owner.getActivity().startActivity(intent);
    }
}
