/*
 * Opens the picture viewer for a help item. The clicked view's id serves as the index into the
 * adapter's items, and that item's pictures are sent along with a starting index of 0.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.HelpItem;

class HelpPicClickListener implements android.view.View.OnClickListener {
    final HelpCenterAdapter adapter;

    HelpPicClickListener(HelpCenterAdapter helpcenteradapter)
    {
        adapter = helpcenteradapter;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent("activity.llyun.picactivity");
        intent.putExtra("pics", ((HelpItem)adapter.items.get(view.getId())).getPics());
        intent.putExtra("index", 0);
        adapter.context.startActivity(intent);
    }
}
