/*
 * Opens a detail screen for one app when its icon is tapped, passing the app id as an intent extra
 * and starting the activity through the owning adapter's context.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.AppInfo;

class AppItemClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	private final AppInfo app;
	
	AppItemClickListener(FriendListAdapter adapter, AppInfo app){
		this.adapter = adapter;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.llyun.appdetailactivity");
		intent.putExtra("appId", app.getAppId());
		adapter.context.startActivity(intent);
	}
}
