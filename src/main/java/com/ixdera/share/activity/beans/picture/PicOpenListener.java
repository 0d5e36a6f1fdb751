package com.ixdera.share.activity.beans.picture;

import android.content.Intent;
import android.view.View;

class PicOpenListener implements View.OnClickListener
{
    final ImageLoadCallback owner;
    private final String picUrls;

    PicOpenListener(final ImageLoadCallback owner, final String picUrls) {
        this.owner=owner;
        this.picUrls = picUrls;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent("activity.llyun.picactivity");
        intent.putExtra("pics", this.picUrls);
        intent.putExtra("index", 0);
        this.owner.adapter.context.startActivity(intent);
    }
}
