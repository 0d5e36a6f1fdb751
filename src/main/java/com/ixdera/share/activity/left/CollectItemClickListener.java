/*
 * Opens the page for a tapped favorite. The row is mapped to an entry of the activity's
 * collectList, and the item type picks an intent action and the id extra for that page.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.FavoriteItem;
import com.ixdera.util.ToastUtils;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
	CollectItemClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	final CollectActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row position is shifted down by one, so position 1 reads collectList entry 0.
		FavoriteItem collectItem = (FavoriteItem) activity.collectList.get(position - 1);
		Intent intent = new Intent();
		// Only items with client type 3 can be opened. Any other client type shows a toast saying
		// the item can't be opened on the Android client.
		if (collectItem.getClientType() == 3) { // 如果item类别是3
			switch (collectItem.getItemType()) {
			case 5:
				intent.setAction("activity.llyun.giftdrawactivity");
				intent.putExtra("giftId", collectItem.getItemId());
				break;
			case 6:
				intent.setAction("activity.llyun.appdetailactivity");
				intent.putExtra("appId", collectItem.getItemId());
				break;
			case 7: 
				intent.setAction("activity.llyun.orderflowactivity");
				intent.putExtra("id", collectItem.getItemId()); 
				break;
			case 8:
				intent.setAction("activity.llyun.flowexchangeactivity");
				intent.putExtra("id", collectItem.getItemId());
				break; 
			}
			// Item types outside 5 to 8 leave the action null, so the tap starts nothing.
			if (intent.getAction() != null)
				activity.startActivity(intent);
		} else {
			ToastUtils.show(activity.context, "无法在Android客户端打开");
		}
	}
}
